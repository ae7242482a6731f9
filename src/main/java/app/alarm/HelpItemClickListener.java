/*
 * On a click, opens or closes one help entry and closes all the others, records the choice in
 * settings, then scrolls to the entry.
 */
package app.alarm;

import android.view.View;

public class HelpItemClickListener implements View.OnClickListener {

    public final HelpFragment fragment;
    public final int position;
    public HelpItemClickListener(HelpFragment fragment, int position){
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.applyPanelSize(0);
        // The saved index comes from the state before the toggle. For example, with entry 3 open,
        // clicking 5 stores 5, closes 3 and opens 5; clicking 5 again stores -1.
        if(fragment.helpItems.elementAt(position).opened)
            fragment.settings.numberOpenHelp = -1;
        else
            fragment.settings.numberOpenHelp = position;
        for(int i = 0; i < fragment.helpItems.size(); i++){
            if(i != position)
                fragment.helpItems.elementAt(i).opened = false;
        }
        fragment.helpItems.elementAt(position).opened = !fragment.helpItems.elementAt(position).opened;
        fragment.updateHelpItemVisibility();
        // Entry 0 scrolls to the top; any other entry scrolls to its caption's Y.
        if(position > 0) {
            fragment.scrollView.scrollTo(0, (int) fragment.helpItems.elementAt(position).caption.getY());
        }
        else{
            fragment.scrollView.scrollTo(0, 0);
        }
    }
}
