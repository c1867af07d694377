/*
 * Feeds a spinner from entries shaped "code;label", showing the label in view to and storing the
 * code as its tag in both the closed view and the drop-down rows. GetSpnPosition maps a code back
 * to its index.
 */
package cc.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DataCursorSpinAdapter extends ArrayAdapter<String> 
{
	public LayoutInflater inflater;
	public int DropDownlayout;
	public int layout; 
	public int to; 
	public String[] objects;

	/**
	 * Compares obj with the text before the first ";" and then before any "|"; returns the first
	 * match, or 0 when none matches, so an unknown code selects the first entry.
	 */
	public int GetSpnPosition(Object obj) {
		int cdPos = 0;
		int cnt = 0;
		while (cnt < objects.length)
		{
			String sGrpCd = objects[cnt].split("\\;")[0].split("\\|")[0];
			if (obj.equals(sGrpCd))
			{
				cdPos = cnt;
				break;
			}
			cnt++;
		}
		return cdPos;
	}

	public DataCursorSpinAdapter(Context context, int layout, String[] objects, int to) 
	{
		super(context, layout, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout = layout;
		this.to = to;
		this.objects = objects;
	}
	
	@Override
	public void setDropDownViewResource(int mresource) {
		super.setDropDownViewResource(mresource);
		// Stored because getDropDownView inflates this layout itself; it stays 0 until this is
		// called.
		DropDownlayout=mresource;
	}	
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(DropDownlayout, null);			
		}
		
		TextView tv = (TextView) view.findViewById(to);
		String entry = objects[position];
		String[] arr = entry.split("\\;");
		// Each entry must contain a ";"; text after a second ";" is not shown.
		tv.setText(arr[1]);
		tv.setTag(arr[0]);    
		
		return view;		
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(layout, null);			
		}		
		
		TextView tv = (TextView) view.findViewById(to);
		String entry = objects[position];
		String[] arr = entry.split("\\;");
		tv.setText(arr[1]);
		tv.setTag(arr[0]);
		return view;
	}	
	
}
