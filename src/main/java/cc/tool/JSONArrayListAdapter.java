/*
 * Binds each object of a JSONArray into a row view inflated from one layout, filling TextViews as
 * the from/to spec describes. from[0] names the fields whose values, joined with "|", become a tag
 * on the first target view and on every configured button; from[i] for i ≥ 1 describes the text
 * for view to[i-1]. The public fields (widths, color IDs, button IDs, visibility rules, layout
 * toggles) are read again on each getView call, so set them before the list draws. Button clicks
 * go to the two listeners given through the setters.
 */
package cc.tool;

import android.content.Context;
import android.content.res.Resources;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONArrayListAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public int layout;	
	/**
	 * May be null, in which case getCount reports 0 rows.
	 */
	public JSONArray data;
	/**
	 * Entry 0 is a "|"-separated list of tag fields; each later entry is "GONE", "INVISIBLE" or
	 * ";"-separated segments of the form "prefix|field".
	 */
	public String[] from;
	/**
	 * to[i-1] is the view for from[i], and to[0] also receives the row tag; width runs parallel to
	 * to, and an entry of 0 leaves that view's width unchanged.
	 */
	public int[] to,width;
	/**
	 * Keyed by a segment's field name containing "E.", each map gives the text for a row position;
	 * it must hold an entry for every such name used in from and for every position shown.
	 */
	public HashMap<String, Map<Integer, String>> ExtenCols; 
		
	/**
	 * btnIDsVisbleChk[j] belongs to btnIDs[j] and holds "|"-separated rules
	 * "field,visibleValue,hiddenValue", where NULL and NOTNULL match an empty and a non-empty
	 * value.
	 */
	public String[] btnIDsVisbleChk;
	public int[] btnIDs;
	
	/**
	 * objLLIDs and objBtnIDs each need two IDs (index 0 and 1); objColorIDs lists views whose
	 * color follows the text's sign, with -1 meaning every text view and 0 being ignored.
	 */
	public int[] objLLIDs,objBtnIDs,objColorIDs;
	public String LLChkVul,LLChkFname,BtnChkFname;
	
	/**
	 * otherwidth[i] is applied to view otherobj[i], so otherobj must be at least as long.
	 */
	public int[] otherwidth,otherobj;
	
	Resources rs;
	private View.OnClickListener mOnButtonClick;
	private View.OnClickListener mOnChkButtonClick;	

	public JSONArrayListAdapter(Context context, int layout, JSONArray data,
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
			return data != null ? data.length() : 0;
		}

		@Override
		public Object getItem(int position) {

			try {
				data.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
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

			try {
				JSONObject c = data.getJSONObject(position);

				//setup texts
				for (int i = 1; i < from.length; i++) {
					TextView txt = (TextView) v.findViewById(to[i - 1]);
					if(from[i].equals("GONE")){
						txt.setVisibility(View.GONE);
					}else if(from[i].equals("INVISIBLE")){
						txt.setVisibility(View.INVISIBLE);
					}else{
						StringBuilder  str = new StringBuilder("");

						String[] flds=from[i].split("\\;");
						for(String fld:flds){
							// A segment without "|" yields one part and is skipped by the length
							// check below.
							String[] FN=fld.split("\\|");  //Colname|FName

							if(FN.length>1){
								// Gives a 1-based row number: at position 4 the text is the prefix
								// followed by "5".
								if(FN[1].equals("RECNO")){
									str.append(FN[0]+String.valueOf( position+1));
								}
								else if(FN[1].indexOf("E.")>=0){
									String vlu =this.ExtenCols.get(FN[1]).get(position);
									str.append(FN[0]+vlu);
								}else if(FN[1].indexOf(":")>=0){
									String[] fmt=FN[1].split("\\,");
									String val=fmod.GetDataVal(c, fmt[0],"").trim();
									if(fmt[1].equals("Date")){
										Date dt=fmod.CDate(val.replace("T", " "), "yyyy-MM-dd HH:mm:ss");
										str.append(FN[0]+fmod.getDateTime(dt, fmt[2]));
									}
								}
								else{
									str.append(FN[0]+fmod.GetDataVal(c, FN[1],"").trim());
								}
								
							}
						}
						
						txt.setText(str.toString());
						// Text starting with "-" turns dark green, "+" red, anything else black; a
						// repeated matching ID just applies the same rule again.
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
					// Runs for GONE and INVISIBLE entries too, so width needs at least
					// from.length-1 entries when set.
					if(width!=null){
						if(width[i-1]!=0){
							txt.getLayoutParams().width=width[i-1];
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
				// For from[0] "id|name" with values 7 and A, the tag becomes "7|A"; split always
				// gives at least one element, so the trailing-separator delete below always has a
				// character to remove.
				String[] tgfs=from[0].split("\\|");
				StringBuilder tags=new StringBuilder("");
				for(String tagfield:tgfs){
					tags.append(fmod.GetDataVal(c, tagfield,"")+"|");
				}
				tags.delete(tags.length()-1, tags.length());
				
				// Storing the key on to[0] lets click handlers recover the row from the view.
				txtfld.setTag(tags.toString());	
				if(btnIDs!=null){
					String[]	vis;
					for(int j=0;j<btnIDs.length;j++){
						String[] chks={""};
						Button btn=(Button)v.findViewById(btnIDs[j]);
						btn.setOnClickListener(mOnButtonClick);
						btn.setTag(tags.toString());
						// Rules are applied in order, so a later match overrides an earlier one;
						// if no rule matches, a recycled row keeps the visibility from its
						// previous binding.
						vis=btnIDsVisbleChk[j].split("\\|");
						for(String x:vis)
						{
							chks=x.split("\\,");
							if(chks.length==3){
								//0.checkfield,1.Visble Fval,2.Gone Fval
								String fldVal=fmod.GetDataVal(c,chks[0],"");
								// With rule "Paid,NULL,NOTNULL", an empty Paid value shows the
								// button and a non-empty one makes it INVISIBLE, which keeps its
								// space.
								if((chks[1].equals("NULL")&&fldVal.equals(""))||(chks[1].equals("NOTNULL")&&fldVal.length()>0)){
									btn.setVisibility(View.VISIBLE);
									
								}else if((chks[2].equals("NULL")&&fldVal.equals(""))||(chks[2].equals("NOTNULL")&&fldVal.length()>0)){
									btn.setVisibility(View.INVISIBLE);
								}
								else if(fldVal.equals(chks[1]))					
									btn.setVisibility(View.VISIBLE);
								else if(fldVal.equals(chks[2]))
									btn.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
				// Both buttons share the row tag and listener; an empty BtnChkFname value shows
				// only the second button, any other value only the first.
				if((objBtnIDs!=null) && (BtnChkFname!=null)){
					Button btnup=(Button)v.findViewById(objBtnIDs[0]);
					btnup.setOnClickListener(mOnChkButtonClick);
					btnup.setTag(tags.toString());
					Button btndown=(Button)v.findViewById(objBtnIDs[1]);
					btndown.setOnClickListener(mOnChkButtonClick);
					btndown.setTag(tags.toString());
					
					if(fmod.GetDataVal(c, BtnChkFname, "").length()==0){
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
					
					// The contains test also covers equality, so with LLChkVul "X" a value of
					// "AXB" shows the second layout and hides the first.
					if(!fmod.GetDataVal(c, LLChkFname, "").equals(LLChkVul) && fmod.GetDataVal(c, LLChkFname, "").indexOf(LLChkVul)<0){
						llsAvl.setVisibility(View.VISIBLE);
						llsBlk.setVisibility(View.GONE);
					}else{
						llsAvl.setVisibility(View.GONE);
						llsBlk.setVisibility(View.VISIBLE);
					}
				}
				
			} catch (JSONException e) {
				// A JSON error leaves the row only partly bound, but the view is still returned.
				e.printStackTrace();
			}
			return v;
		}
}
