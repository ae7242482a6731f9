/*
 * Shows twelve collapsible help entries, each a caption with a text, and keeps at most one of them
 * open. onResume rebuilds the entries from the inflated view, opens the one saved in
 * settings.numberOpenHelp, gives each caption a HelpItemClickListener with its index, and calls
 * updateHelpItemVisibility, which that listener also calls after it changes the opened flags.
 * Opening the last entry also shows a button that opens a document in a viewer. Settings are saved
 * when the view is destroyed, and an ad view follows the fragment's lifecycle in the same way as
 * the results screen.
 */
package app.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import java.util.Vector;

import app.quarirex.AppSettings;
import help.HelpItem;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

/**
 * Helpful text in this fragment
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        // adView is looked up in both branches, so the lifecycle methods can pause, resume or
        // destroy it in either case; only the enabled branch asks for an ad.
        if(this.settings.advertEnabled){
            adView = rootView.findViewById(R.id.adView);
            adView.loadAd(settings.reminder.adRequest);
        }
        else{
            adView = rootView.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
        return rootView;
    }

    public LaunchActivity activity;
    public AppSettings settings;

    /**
     * The no-argument constructor leaves settings null. onCreateView, onResume and the save in onDestroyView all
     * dereference it.
     */
    public HelpFragment() {}
    public HelpFragment(LaunchActivity activity, AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    /**
     * @param savedInstanceState This variable passed to super
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The retained instance survives activity recreation, so activity and settings stay set on
        // it.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The save runs before the view is gone, so numberOpenHelp, as last set by
        // HelpItemClickListener, is written along with the rest of settings.
        settings.save();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if(this.adView != null) this.adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(this.adView != null) this.adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // scrollView is fetched again here because HelpItemClickListener scrolls it after each
        // toggle.
        scrollView = rootView.findViewById(R.id.nestedScroll);
        scrollView.setScrollingEnabled(true);
        // The list is rebuilt on every onResume call, which drops earlier opened flags; the saved
        // numberOpenHelp restores the open item. A position in this list is the index given to
        // HelpItemClickListener.
        helpItems = new Vector<>();
        helpItems.add(new HelpItem(rootView.findViewById(R.id.caption01), rootView.findViewById(R.id.text_help_01)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption02), rootView.findViewById(R.id.text_help_02)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption03), rootView.findViewById(R.id.text_help_03)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption04), rootView.findViewById(R.id.text_help_04)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption05), rootView.findViewById(R.id.text_help_05)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption06), rootView.findViewById(R.id.text_help_06)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption07), rootView.findViewById(R.id.text_help_07)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption08), rootView.findViewById(R.id.text_help_08)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption09), rootView.findViewById(R.id.text_help_09)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption10), rootView.findViewById(R.id.text_help_10)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption11), rootView.findViewById(R.id.text_help_11)));
        helpItems.add(new HelpItem       (rootView.findViewById(R.id.caption12), rootView.findViewById(R.id.text_help_12)));
        // Both buttons start hidden. The document button gets its listener now, but only
        // updateHelpItemVisibility makes it visible, and only while entry 11 is open.
        Button buttonSiteSchool = rootView.findViewById(R.id.button_site_school);
        Button buttonDocOnGoogleDrive = rootView.findViewById(R.id.button_doc_on_google_drive);
        buttonDocOnGoogleDrive.setVisibility(View.GONE);
        buttonDocOnGoogleDrive.setOnClickListener(new OpenDriveLinkListener(this));
        buttonSiteSchool.setVisibility(View.GONE);
        //Open the item saved in settings
        if(settings.numberOpenHelp != -1){
            // A value of -1 means no entry is open; any other stored value must be 0..11, or
            // elementAt throws ArrayIndexOutOfBoundsException.
            helpItems.elementAt(settings.numberOpenHelp).opened = true;
        }
        // Visibility is applied after the saved flag is set, so the saved entry shows open without
        // a click, animated if animations are enabled.
        updateHelpItemVisibility();
        for(int i = 0; i < helpItems.size(); i++){
            // Each listener keeps its index i, which matches the order in which the entries were
            // added above.
            helpItems.elementAt(i).caption.setOnClickListener(new HelpItemClickListener(this, i));
        }
        if(this.adView != null) this.adView.resume();
    }

    /**
     * Update list help items, update visibility
     * */
    public void updateHelpItemVisibility(){
        // An open entry shows its text, animated when settings.animationEnabled is set; the text
        // of every other entry is GONE, so calling this after any change to the flags brings the
        // screen in line with them.
        for(HelpItem helpItem : helpItems){
            if(helpItem.opened){
                helpItem.text.setVisibility(View.VISIBLE);
                if(settings.animationEnabled)
                    helpItem.text.startAnimation(android.view.animation.AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
            }
            else
                helpItem.text.setVisibility(View.GONE);
        }
        // Index 11 is the twelfth entry, so helpItems must already have been built by onResume
        // when this runs.
        if(helpItems.elementAt(11).opened)
            ((Button)rootView.findViewById(R.id.button_doc_on_google_drive)).setVisibility(View.VISIBLE);
        else
            ((Button)rootView.findViewById(R.id.button_doc_on_google_drive)).setVisibility(View.GONE);
    }

    /**
     * Set in onResume.
     */
    public LockableNestedScrollView scrollView;
    /** Help captions and texts */
    public Vector<HelpItem> helpItems;
    public View rootView;

    // AdMob
    public AdView adView;
}
