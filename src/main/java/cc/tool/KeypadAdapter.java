/*
 * Supplies one Button per entry of a string array for a keypad grid, each entry being "label|tag".
 * A new row is inflated from the given layout, its BtnKey1 button styled with btnHeight and
 * btnFsize and wired to the shared click listener; each call then sets the button's label and tag.
 */
package cc.tool;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ralderex.sushimemberapp.R;

public class KeypadAdapter  extends BaseAdapter{
	public LayoutInflater inflater;
	public int layout;
		  private Context mContext;
		  /**
		   * Every entry must contain "|", since both halves are read in getView.
		   */
		  private String[] mButtons;
		  
		  /**
		   * Height and text size apply only when a view is newly inflated, so change them before
		   * the grid first draws.
		   */
		  public int btnHeight=200;
		  public int btnFsize=30;
		  private View.OnClickListener mOnButtonClick;
		  
		  /**
		   * fld is the layout resource, which must contain a button with id BtnKey1.
		   */
		  public KeypadAdapter(Context context, String[] buttons,int fld)
		  {
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    mContext = context;
		    mButtons = buttons;
		    layout=fld;
		  }
		  
		  public void setOnButtonClickListener(View.OnClickListener onButtonClickListener)
		  {
		    mOnButtonClick = onButtonClickListener;
		  }
		  
		  public int getCount()
		  {
		    return mButtons.length;
		  }
		  
		  public Object getItem(int position)
		  {
		    return null;
		  }
		  
		  public long getItemId(int position)
		  {
		    return 0;
		  }
		  
		  public View getView(int position, View convertView, ViewGroup parent)
		  {
		    Button button;
		    // Styling and the listener are set once at inflation; a recycled view is reused
		    // directly as the button.
		    if (convertView == null)
		    {
		        View v = convertView;
			if (v == null) {
				v = inflater.inflate(this.layout, null);
			}
		      
		      button = (Button)v.findViewById(R.id.BtnKey1);
		      button.setTextSize(btnFsize);
			  button.setHeight(btnHeight);
		      button.setOnClickListener(mOnButtonClick);
		    }
		    else
		    {
		      button = (Button)convertView;
		    }
		    Log.v("mButtons_"+position,mButtons[position]);
		    // For "7|7" the key shows 7 and carries tag 7, which the click listener can read back.
		    String[] btnstr=mButtons[position].split("\\|");
		    button.setText(btnstr[0]);
		    button.setTag(btnstr[1]);
		    return button;
		  }
}
