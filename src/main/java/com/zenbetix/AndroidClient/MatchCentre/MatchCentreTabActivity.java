/*
 * Base tab screen: a subclass passes its layout to onCreate(Bundle, int), which sets the content
 * view, prepares the TabHost and sets up the match centre title bar. Each addTab call adds a tab
 * whose content is an Intent and whose label is an inflated view showing the tag text. The tag is
 * also appended to tabSpecTags, so list indices match tab indices.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseTabActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MatchCentreTabActivity extends BaseTabActivity
{
    private TabHost      tabHost;
    protected Context    context;
    /**
     * Tags in the order they were added; index i is the tab chosen by setCurrentTab(i).
     */
    public List<String> tabSpecTags = new ArrayList<String>();

    /**
     * An overload the system never calls on its own, so the subclass's onCreate must call it with
     * a layout resource.
     */
    protected void onCreate ( Bundle savedInstanceState, int viewLayout )
    {
        super.onCreate ( savedInstanceState );

        setContentView ( viewLayout );
        // Must run before addTab, which relies on tabHost and context.
        initialiseTabHost();


        TitleBar.setUpTitleBar ( getResources(), this, 1, R.string.match_centre );
    }

    private void initialiseTabHost()
    {
        tabHost = getTabHost();
        tabHost.getTabWidget().setDividerDrawable ( R.drawable.tabs_bg );

        // The application context is later used to inflate tab labels.
        context = getApplicationContext();
    }

    protected void addTab ( String spec, Intent intent )
    {
        // The same string is both the tab's tag and its visible label.
        TabHost.TabSpec t = tabHost.newTabSpec ( spec ).setContent ( intent ).setIndicator ( createTabView ( spec ) );
        tabHost.addTab ( t );
        tabSpecTags.add(spec);
    }
    
    private View createTabView ( final String text )
    {
        View view = LayoutInflater.from ( context ).inflate ( R.layout.tab, null );

        TextView textView = (TextView) view.findViewById ( R.id.single_tab_text );
        textView.setText ( text );

        textView.setTypeface ( RwcApplication.rwcBold );

        return view;
    }


    protected void setCurrentTab ( int tab )
    {
        tabHost.setCurrentTab ( tab );
    }
    
    protected int getCurrentTab()
    {
        return tabHost.getCurrentTab();
    }




}
