/*
 * Cursor-backed version of the JSON row binder: each getView moves the shared cursor to the row
 * and every fmod.GetDataVal call then reads from that row. Beyond the per-field text, tag and
 * visibility rules, it supports a "~" mode that merges two fields, per-view font sizes and a
 * single tagged button. Public fields are read on every bind, so configure them before the list
 * draws.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderex.sushimemberapp.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MsgDataCursorListAdapter extends BaseAdapter{
	public LayoutInflater inflater;
	public int layout;	
	public Cursor data;
	public String[] from;
	/**
	 * FontSize runs parallel to to; 0 keeps the view's current size.
	 */
	public int[] to,width,FontSize;
	
	public HashMap<String, Map<Integer, String>> ExtenCols; 
  	/**
  	 * 0 means the row has no tagged button.
  	 */
  	public int btnID;
	
	public int[] objLLIDs,objBtnIDs,objColorIDs;
	public String LLChkVul,LLChkFname,BtnChkFname;
	
	public int[] otherwidth,otherobj;
	
	Resources rs;
	private View.OnClickListener mOnButtonClick;	
	private View.OnClickListener mOnChkButtonClick;	

	public MsgDataCursorListAdapter(Context context, int layout, Cursor data,
			String[] from, int[] to) {
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout = layout;
		this.data = data;
		this.from = from;
		this.to = to;
		this.rs=context.getResources();
		this.ExtenCols = new HashMap<String, Map<Integer, String>>();
	}
	  public void setOnButtonClickListener(View.OnClickListener onButtonClickListener)
	  {
	    mOnButtonClick = onButtonClickListener;
	  }
	  public void setOnChkButtonClickListener(View.OnClickListener onChkButtonClickListener)
	  {
	    mOnChkButtonClick = onChkButtonClickListener;
	  }	  
		@Override
		public int getCount() {
			// data must be non-null here.
			return data.getCount() ;
		}

		@Override
		public Object getItem(int position) {
			// Returns the Boolean from moveToPosition and leaves the cursor on that row.
			return this.data.moveToPosition(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(layout, null);
			}

				//setup texts
			this.data.moveToPosition(position);
				for (int i = 1; i < from.length; i++) {
					TextView txt = (TextView) v.findViewById(to[i - 1]);
					if(from[i].equals("GONE")){
						txt.setVisibility(View.GONE);
					}else if(from[i].equals("INVISIBLE")){
						txt.setVisibility(View.INVISIBLE);
					}else{
						StringBuilder  str = new StringBuilder("");

						String[] flds=from[i].split("\\;");
						// "~" anywhere in from[i] switches to three segments: the first
						// "prefix|field" is always added, then the other two fields are merged.
						// For A and A, or A and empty, only A is added (without its prefix); for
						// empty and B it is prefix2+B; for A and B it is prefix1+A+prefix2+B.
						if(from[i].indexOf("~")>=0){
							String[] FNall=flds[0].split("\\|");
							str.append(FNall[0]+fmod.GetDataVal( this.data, FNall[1]));
							String[] FN1=flds[1].split("\\|");
							String[] FN2=flds[2].split("\\|");
							String Val1=fmod.GetDataVal( this.data, FN1[1]);
							String Val2=fmod.GetDataVal( this.data, FN2[1]);
							if(Val1.equals(Val2) || Val1.length()==0 || Val2.length()==0){
								if(Val1.length()!=0){
									str.append(Val1);
								}else if(Val2.length()!=0){
									str.append(FN2[0]+Val2);
								}
							}else{
								str.append(FN1[0]+Val1+FN2[0]+Val2);
							}
						}else{
							for(String fld:flds){
								String[] FN=fld.split("\\|");  //Colname|FName

								if(FN.length>1){
									if(FN[1].equals("RECNO")){
										str.append(FN[0]+String.valueOf( position+1));
									}
									else if(FN[1].indexOf("E.")>=0){
										String vlu =this.ExtenCols.get(FN[1]).get(position);
										str.append(FN[0]+vlu);
									}else if(FN[1].indexOf(":")>=0){
										String[] fmt=FN[1].split("\\,");
										// Same "field,Date,pattern" handling as the JSON adapter,
										// but read from the cursor's current row.
										String val=fmod.GetDataVal(this.data, fmt[0]).trim();
										if(fmt[1].equals("Date")){
											Date dt=fmod.CDate(val.replace("T", " "), "yyyy-MM-dd HH:mm:ss");
											str.append(FN[0]+fmod.getDateTime(dt, fmt[2]));
										}
									}
									else{
										str.append(FN[0]+fmod.GetDataVal( this.data, FN[1]));
									}
									
								}
							}
						}
						
						
						txt.setText(str.toString());
						// Text starting with "-" is shown dark green, "+" red, anything else
						// black.
						if(objColorIDs!=null){
							for(int ColorID:objColorIDs){
								if(ColorID!=0){
									if(ColorID==to[i-1] ||(ColorID==-1)){
										if(str.indexOf("-")==0){
											txt.setTextColor(rs.getColor(R.color.darkgreen));
										}
										else if(str.indexOf("+")==0){
											txt.setTextColor(Color.RED);
										}else
											txt.setTextColor(rs.getColor(R.color.black));
										
									}
								}
							}

						}
					}
					if(this.width!=null){
						if(this.width[i-1]!=0){
							txt.getLayoutParams().width=this.width[i-1];
					    }
					}
					if(this.FontSize!=null){
						if(this.FontSize[i-1]!=0){
							// TextView.setTextSize(float) takes scaled-pixel units.
							txt.setTextSize(this.FontSize[i-1]);
					    }
					}
				}
				//width 
				if(otherwidth!=null){
					for(int i=0;i<otherwidth.length;i++){
						ViewGroup.LayoutParams params = v.findViewById(otherobj[i]).getLayoutParams();
						params.width= otherwidth[i];

					}
				}
				//button 
				TextView txtfld=(TextView)v.findViewById(to[0]);
				String[] tgfs=from[0].split("\\|");
				StringBuilder tags=new StringBuilder("");
				for(String tagfield:tgfs){
					// Tag is the from[0] field values joined by "|", the same format as the JSON
					// adapter.
					tags.append(fmod.GetDataVal( this.data, tagfield)+"|");
				}
				tags.delete(tags.length()-1, tags.length());
				
				txtfld.setTag(tags.toString());	
				if(btnID!=0){
					Button btn=(Button)v.findViewById(btnID);
					btn.setOnClickListener(mOnButtonClick);
					btn.setTag(tags.toString());
				}
				if((objBtnIDs!=null) && (BtnChkFname!=null)){
					Button btnup=(Button)v.findViewById(objBtnIDs[0]);
					btnup.setOnClickListener(mOnChkButtonClick);
					btnup.setTag(tags.toString());
					Button btndown=(Button)v.findViewById(objBtnIDs[1]);
					btndown.setOnClickListener(mOnChkButtonClick);
					btndown.setTag(tags.toString());
					
					// Empty field shows only the second button, any other value only the first.
					if(fmod.GetDataVal( this.data, BtnChkFname).length()==0){
						btnup.setVisibility(View.GONE);
						btndown.setVisibility(View.VISIBLE);
					}else {
						btnup.setVisibility(View.VISIBLE);
						btndown.setVisibility(View.GONE);						
					}
				}
				if((objLLIDs!=null) && (LLChkFname!=null)){
					LinearLayout llsAvl=(LinearLayout)v.findViewById(objLLIDs[0]);
					LinearLayout llsBlk=(LinearLayout)v.findViewById(objLLIDs[1]);
					
					// An exact match here, unlike the JSON adapter's contains test, shows the
					// second layout.
					if(fmod.GetDataVal( this.data, LLChkFname).equals(LLChkVul) ){
						llsAvl.setVisibility(View.GONE);
						llsBlk.setVisibility(View.VISIBLE);
						
					}else{
						llsAvl.setVisibility(View.VISIBLE);
						llsBlk.setVisibility(View.GONE);
					}
				}
			
			return v;
		}
}
