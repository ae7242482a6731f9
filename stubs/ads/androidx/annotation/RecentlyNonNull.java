// Stands in for the Google Mobile Ads SDK (which ships this annotation).
package androidx.annotation;

public @interface RecentlyNonNull {
}
