/*
 * Shows a scrollable list of other apps taken from settings.apps. onCreateView inflates the
 * layout, enables scrolling, wires the close button to ExitLessonListener and fills a vertical
 * RecyclerView through the inner AppListAdapter. The adapter binds each AppInfo's name,
 * description and icon, and sets an OpenLinkListener on the row. The activity and settings fields
 * must be set through the two-argument constructor before the view is created, since onCreateView
 * reads both.
 */
package app.alarm;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.Objects;
import java.util.Vector;

import app.quarirex.AppInfo;
import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class OtherAppsFragment extends Fragment {

    public LaunchActivity activity;
    public View rootView;
    public AppSettings settings;

    public OtherAppsFragment() {

    }

    public OtherAppsFragment(LaunchActivity a, AppSettings s) {
        activity = a;
        settings = s;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_other_app, container, false);

        LockableNestedScrollView scrollView2 = rootView.findViewById(R.id.nestedScroll);
        scrollView2.setScrollingEnabled(true);

        Button button1 = rootView.findViewById(R.id.button_close);
        button1.setOnClickListener(new ExitLessonListener(OtherAppsFragment.this));

        RecyclerView mRecyclerView = rootView.findViewById(R.id.recycler_view01);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        mRecyclerView.setHasFixedSize(true);
        // The cache holds one view per app as counted now, so rows scrolled off and back are
        // reused without rebinding; later growth of settings.apps does not enlarge it.
        mRecyclerView.setItemViewCacheSize(settings.apps.size());

        Context context = activity.getApplicationContext();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps the settings.apps Vector itself, not a copy.
        RecyclerView.Adapter mAdapter = new AppListAdapter(settings.apps, context);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this instance, with its activity and settings fields, across configuration
        // changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    public class AppListAdapter extends RecyclerView.Adapter {
        public Vector<AppInfo> apps;
        public final OtherAppsFragment fragment = OtherAppsFragment.this;

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameView;
            public TextView descriptionView;

            public AppViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.recycler_image);
                nameView = view.findViewById(R.id.app_name);
                descriptionView = view.findViewById(R.id.app_description);
            }
        }

        public AppListAdapter(Vector<AppInfo> myDataset, Context context) {
            apps = myDataset;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from recycler_apps without being attached; the RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_apps, parent, false);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder tempHolder = (AppViewHolder) holder;

            // position indexes apps directly, so it must stay below getItemCount.
            AppInfo info = apps.get(position);

            // An empty image name skips loading, and the row keeps whatever its ImageView already
            // shows.
            if (!info.image.equals("")) {
                // create the shared image loader on first use
                Picasso loader = Picasso.get();
                // The icon address is the prefix_png_ico string resource with the image name
                // appended.
                String path = activity.getResources().getString(R.string.prefix_png_ico) + info.image;
                loader.load(path).into(((AppViewHolder) holder).icon);
            }
            tempHolder.nameView.setText(info.name);
            tempHolder.descriptionView.setText(info.description);

            ((AppViewHolder) holder).itemView.setOnClickListener(new OpenLinkListener(this, info));
        }


        @Override
        public int getItemCount() {
            // The row count follows the current size of the shared Vector.
            return apps.size();
        }
    }

}
