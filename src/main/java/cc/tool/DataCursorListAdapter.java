/*
 * Renders each Cursor row into an inflated layout, driven by column specs. from[0] lists
 * "|"-separated columns whose values form a tag stored on view to[0] and on the row's buttons,
 * while each later from[i] fills view to[i-1]. A spec is ";"-separated items of "prefix|source",
 * where the source is RECNO for the 1-based row number, a key containing "E." looked up in
 * ExtenCols, or a cursor column. The optional public arrays for widths, colors and buttons are
 * read on every getView call.
 */
package cc.tool;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralderex.sushimemberapp.R;

import java.util.HashMap;
import java.util.Map;

public class DataCursorListAdapter extends BaseAdapter 
{

	public int layout;
	public Cursor data; 
	public String[] from; 
	public int[] to;  
	Resources rs;
	public int[] width;
	public int[] otherobj;
	public int[] otherwidth;	
	public int[] btnIDs;
	public String BtnChkFname;
	public int[] objBtnIDs;	
	public int[] objColorIDs;	
	/**
	 * Keys are spec sources containing "E."; each inner map is keyed by zero-based row position.
	 */
	public HashMap<String, Map<Integer, String>> ExtenCols;
	public LayoutInflater inflater;	
	private View.OnClickListener mOnButtonClick;
	private View.OnClickListener mOnChkButtonClick;
	
	public void setOnButtonClickListener(View.OnClickListener b) {
		this.mOnButtonClick = b;    
	}	
	
	public void setOnChkButtonClickListener(View.OnClickListener b) {
		this.mOnChkButtonClick = b;    
	}	
	
	public DataCursorListAdapter(Context context, int layout, Cursor c, String[] from, int[] to) 
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout = layout;		
		this.data = c;
		this.from = from;	
		this.to = to;
		rs = context.getResources();
		ExtenCols = new HashMap<String, Map<Integer, String>>();				
	}
	
	@Override
	public int getCount() { 
		return data.getCount(); 
	}
    
	@Override
	public Object getItem(int position) { 
		// Returns whether the cursor could move, not a row object, and leaves the shared cursor on
		// that row.
		return data.moveToPosition(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		if (convertView == null) 
		{
			view = inflater.inflate(layout, null);			
		}
		
		// The cursor is shared, so it must be moved to this row before any column is read below.
		data.moveToPosition(position);
		
		// 列表項目內容設置
		for (int i = 1; i < from.length; i++) 
		{
			// Offset by one because from[0] holds the tag columns: from[1] fills to[0], and to[0]
			// also receives the tag later.
			TextView tv = (TextView) view.findViewById(to[i - 1]);
			// 直接不設定欄位此項目不顯示
			if (from[i].equals("GONE")) 
			{   
				tv.setVisibility(View.GONE);
			}
			else if (from[i].equals("INVISIBLE"))
			{
				tv.setVisibility(View.INVISIBLE);
			}
			// 以";"分號分隔顯示欄位內容
			else 
			{ 
				StringBuilder sb = new StringBuilder("");				
				// 欄位項目以";"分號分隔
				String[] arrFieldItem = from[i].split("\\;");
				for (String aFieldItem : arrFieldItem) 				
				{					
					// 使用"|"做為解析符號
					String[] arrItemDtl = aFieldItem.split("\\|"); 
					// Items without "|" add nothing; for example "No.|RECNO" on position 2 appends
					// "No.3".
					if (arrItemDtl.length > 1)
					{						
						if (arrItemDtl[1].equals("RECNO"))
						{							
							sb.append(arrItemDtl[0] + (position + 1));
						}
						else						
							if (arrItemDtl[1].indexOf("E.") >= 0)						
							{
								String extenVal = ExtenCols.get(arrItemDtl[1]).get(position); 
								sb.append(arrItemDtl[0] + extenVal); 
							}
							else						
							{
								sb.append(arrItemDtl[0] + fmod.GetDataVal(data, arrItemDtl[1]).trim()); 
							}
					}
				}
				tv.setText(sb.toString());
				
				if (objColorIDs != null) {
					int colorsLen = objColorIDs.length;
					for (int cds = 0; cds < colorsLen; cds++)
					{
						int acol = objColorIDs[cds];
						// An entry applies when it equals this view's id or is -1, and 0 entries
						// are ignored; text starting with "-" turns dark green, "+" red, anything
						// else black.
						if (acol != 0 && (acol == to[i - 1] || acol==-1)) {
							if (sb.indexOf("-") == 0)
								tv.setTextColor(rs.getColor(R.color.darkgreen));
							else if (sb.indexOf("+") == 0 )
								tv.setTextColor(Color.RED);
							else
								tv.setTextColor(rs.getColor(R.color.black));
						}
						
					}	
				}
			}
			
			if (width != null) {
				// A width of 0 keeps the layout's own width.
				if (width[i-1] != 0) 
					tv.getLayoutParams().width = width[i-1];
			}
		} // End For(int i)
		
		if (otherwidth != null) {
			for (int j = 0; j < otherwidth.length; j++) {
				// otherobj and otherwidth are parallel arrays, so otherobj needs at least as many
				// ids as otherwidth has widths.
				view.findViewById(otherobj[j]).getLayoutParams().width = otherwidth[j];
			}
		}
		
		// 取第一個欄位存放value值
		TextView tv_tag = (TextView) view.findViewById(to[0]);
		StringBuilder tags = new StringBuilder("");
		// For from[0] = "A|B" the tag becomes A's value, "|", B's value once the trailing
		// separator is deleted.
		String[] arrTags = from[0].split("\\|");
		for (String atag : arrTags) {
			tags.append(fmod.GetDataVal(data, atag) + "|");
		}
		tags.delete(tags.length()-1,tags.length());
		tv_tag.setTag(tags.toString()); 
		
		if (btnIDs != null) {
			for(int k = 0; k < btnIDs.length; k++) {
			Button mybutton = (Button) view.findViewById(btnIDs[k]);
			mybutton.setOnClickListener(mOnButtonClick);
				mybutton.setTag(tags.toString()); 	
			}
		}
		
		// objBtnIDs needs two ids; both buttons share the check listener and row tag, and only one
		// is shown depending on whether the BtnChkFname column is empty.
		if (objBtnIDs != null && BtnChkFname != null) {
			Button mybutton1 = (Button) view.findViewById(objBtnIDs[0]);
			mybutton1.setOnClickListener(mOnChkButtonClick);
			mybutton1.setTag(tags.toString());
			Button mybutton2 = (Button) view.findViewById(objBtnIDs[1]);
			mybutton2.setOnClickListener(mOnChkButtonClick);
			mybutton2.setTag(tags.toString()); 
			String chkVal = fmod.GetDataVal(data, BtnChkFname);
			// 依檢查欄位是否為空切換兩個按鈕的顯示
			if (chkVal.length() == 0) {
				mybutton1.setVisibility(View.GONE);
				mybutton2.setVisibility(View.VISIBLE);
			} else {
				mybutton1.setVisibility(View.VISIBLE);
				mybutton2.setVisibility(View.GONE);
			}			
		}
		return view;
	}	
}
