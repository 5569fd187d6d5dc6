package com.zenbetix.AndroidClient.Tournament;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one TableLayout page for each pool table. Row index 0 is the header and index 1 onward
 * are teams in standings order. The page position selects the pool's colours, so 0 to 3 map to
 * pools A to D.
 */
public class PoolTableGalleryAdapter extends BaseAdapter {

    private List<List<List<String>>> tables = new ArrayList<List<List<String>>>();
    private Context context;
    private static final int ROW_HEADER = 0;
    private static final int ROW_WINNER = 1;
    private static final int ROW_RUNNERUP = 2;
    private static final int ROW_THIRDPLACE = 3;
    private static final int ROW_FOURTHPLACE = 4;
    /**
     * Declared for a fifth team row; the layout code below gives that row no divider.
     */
    private static final int ROW_FITHPLACE = 5;
    private static final int COLUMN_TEAM = 0;
    private static final int COLUMN_WINS = 1;
    private static final int COLUMN_LOSSES = 2;
    private static final int COLUMN_DRAWS = 3;
    private static final int COLUMN_PD = 4;
    private static final int COLUMN_TD = 5;
    private static final int COLUMN_BP = 6;
    private static final int COLUMN_PTS = 7;
    private LayoutInflater inflater;
    
    // Density threshold separating high and low density displays
    private static final float HIGH_DISPLAY_DENSITY = 1.5f;
    
    // Default Constructor calling the super constructor
    public PoolTableGalleryAdapter(Context context) {
        // Starts with an empty table list, so getCount returns 0 until setData is called.
        super();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }
    
    /**
     * Constructor used to display the data
     * 
     * @param context
     * @param tables
     */
    public PoolTableGalleryAdapter(Context context, List<List<List<String>>> tables) {

        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setData(tables);
    }

    public int getCount() {
        return tables.size();
    }
    
    /**
     * Sets the tables to display.
     * @param tables
     */
    public void setData(List<List<List<String>>> tables)
    {
        // Stores the list itself rather than a copy; the caller must call notifyDataSetChanged for
        // the gallery to redraw.
        this.tables = tables;
    }

    public Object getItem(int position) {

        return tables.get(position);
    }

    public long getItemId(int position) {

        // Every page has the same id, 0.
        return 0;
    }
    
    /**
     * Used to create the table for the gallery and adds the data to it
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout poolTableLayout = null;
        TextView tv = null;
        
        if (convertView == null) {       
            // inflate the pool table layout
            poolTableLayout = (LinearLayout) inflater.inflate(
                    R.layout.pool_table, null);
        } else {
            poolTableLayout = (LinearLayout) convertView;
            // A recycled page still holds the previous pool's rows. Only the table is cleared, so
            // the table lookup below still finds it.
            ((TableLayout) poolTableLayout.findViewById(R.id.pool_match_table)).removeAllViews();
        }

        TableLayout tableLayout = (TableLayout) poolTableLayout.findViewById(R.id.pool_match_table);
        
        // set the background to the table layout
        tableLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_bg));
        
        // create a new table row object
        TableRow tableRow;
        
        // get the list of data for the specified position in table
        List<List<String>> tableData = tables.get(position);
        
        int rowCount = 0;
        for (List<String> rowData : tableData) {
            tableRow = new TableRow(context);
            int columnCount = 0;
            for (String columnData : rowData) {
                // create a text view for each data
                tv = new TextView(context);
                tv.setText(columnData);
                tv.setGravity(Gravity.CENTER);
                

                // set the fonts for the pool table
                if (columnCount == COLUMN_TEAM) {
                    // check for header row
                    if (rowCount == ROW_HEADER) {
                        tv.setTextColor(context.getResources().getColor(R.color.white));
                        tv.setTypeface(RwcApplication.rwcRegular);
                        tv.setTextSize(13.0f);
                    } else {
                        tv.setTextColor(context.getResources().getColor(R.color.grey33));
                        tv.setTextSize(16.0f);
                    }
                    
                    // Overrides the header typeface set just above, so every team-column cell ends
                    // up bold.
                    tv.setTypeface(RwcApplication.rwcBold);
                    

                } else {

                    if (rowCount == ROW_HEADER) {
                        tv.setTextColor(context.getResources().getColor(R.color.white));
                        tv.setTypeface(RwcApplication.rwcBold);
                        tv.setTextSize(10.0f);
                        
                    } else {
                        tv.setTextColor(context.getResources().getColor(R.color.grey66));
                        tv.setTypeface(RwcApplication.rwcBold);
                        tv.setTextSize(14.0f);

                    }
                    
                    // check for PTS column
                    if ((rowCount > ROW_HEADER) && (columnCount == COLUMN_PTS)) {
                    	 
                        tv.setTextColor(context.getResources().getColor(R.color.blue_strong));
                        tv.setTypeface(RwcApplication.rwcBold);
                    }
                }
                
                if (rowCount != ROW_HEADER) {
                    
                    // Check the density of the display
                    if (RwcApplication.displayDensity < HIGH_DISPLAY_DENSITY) {
                        // Fixed line counts keep every team row the same height, whatever the cell
                        // text.
                        tv.setLines(2);
                    } else {
                        
                        // Use three lines on high density displays
                        tv.setLines(3);
                    }
                    
                    
                    
                } else {
                	
                    // Add top padding
                    tv.setPadding(0, (int)(4 * RwcApplication.displayDensity), 0, 0);
                }
                
                // add the columns to the tablerow
                tableRow.addView(tv);
                columnCount++;
            }
            
            
            
            if (rowCount != ROW_HEADER) {
                // setup the table layout
                TableRow.LayoutParams txLp = new TableRow.LayoutParams();
                txLp.height = LayoutParams.WRAP_CONTENT;
                txLp.width = LayoutParams.FILL_PARENT;
                txLp.weight = 0.0f;
                txLp.topMargin = (int)(4 * RwcApplication.displayDensity);
                txLp.bottomMargin = (int)(4 * RwcApplication.displayDensity);
                txLp.gravity = Gravity.CENTER;
                tableRow.setLayoutParams(txLp);
                
            } else {
                // setup the table layout
                TableRow.LayoutParams txLp = new TableRow.LayoutParams();
                txLp.height = LayoutParams.FILL_PARENT;
                txLp.width = LayoutParams.FILL_PARENT;
                txLp.weight = 10.0f;
                txLp.gravity = Gravity.CENTER;
                tableRow.setLayoutParams(txLp);
            }

            // set the color for the header row based on the match between the pool option
            if (rowCount == ROW_HEADER) {
                // Pages outside 0 to 3 get no pool-specific header, accent or bar drawables.
                switch(position) {
                case 0:
                    tableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_header_a));
                    break;
                case 1:
                    tableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_header_b));
                    break;
                case 2:
                    tableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_header_c));
                    break;
                case 3:
                    tableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_header_d));
                    break;
                }
            }
            
            // set the color for the first and the second row based on the match between the pool option 
            if (rowCount == ROW_WINNER || rowCount == ROW_RUNNERUP) {
                switch(position) {
                case 0:
                    tableRow.setBackgroundColor(context.getResources().getColor(R.color.pool_table_1_accent));
                    break;
                case 1:
                    tableRow.setBackgroundColor(context.getResources().getColor(R.color.pool_table_2_accent));
                    break;
                case 2:
                    tableRow.setBackgroundColor(context.getResources().getColor(R.color.pool_table_3_accent));
                    break;
                case 3:
                    tableRow.setBackgroundColor(context.getResources().getColor(R.color.pool_table_4_accent));
                    break;
                }
            }
            
            tableLayout.addView(tableRow);
            
            // add the pool coloured bar below the runner-up row
            // IMPORTANT: these must be done after adding the data to the table so order of the dividor is in the right area
            if (rowCount == ROW_RUNNERUP) {
                TableRow firstTwoTableRow = new TableRow(context);
                
                switch(position) {
                case 0:
                    firstTwoTableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_bar_a));
                    break;
                case 1:
                    firstTwoTableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_bar_b));
                    break;
                case 2:
                    firstTwoTableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_bar_c));
                    break;
                case 3:
                    firstTwoTableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pool_bar_d));
                    break;
                }                
                tableLayout.addView(firstTwoTableRow);
            } else if (rowCount == ROW_WINNER || rowCount == ROW_THIRDPLACE || rowCount == ROW_FOURTHPLACE) {
                // add dividor bar if rows are 1, 3 or 4
                 TableRow splitterTableRow = new TableRow(context);
                 splitterTableRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.splitter));
                 tableLayout.addView(splitterTableRow);
            }

            rowCount++;
        }
        
        
        // return the table data
        return poolTableLayout;
    }
}
