/*
 * Turns two parallel string arrays into list_row rows, each showing a name, its current value and
 * an icon chosen by row position. getView fills either a recycled view or a newly inflated one, so
 * every field it sets must be set again on every call.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LazyAdapter extends BaseAdapter {
 
  private Activity activity;

    /**
     * Static, so all instances share it and each constructor call overwrites it.
     */
    private static LayoutInflater inflater = null;
    
    String[] names;
    String[] currents;
    
    public LazyAdapter(Activity a,String[] data_tmp,String[] currents_tmp) {
        activity = a;
        names = data_tmp;
        currents = currents_tmp;
        
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so currents must be at least as long as names.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not an array element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_row, null);

        TextView title = (TextView)vi.findViewById(R.id.title); // title
        TextView current = (TextView)vi.findViewById(R.id.current); // current value
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image        
        
        // title
        title.setText(names[position]);
        // current value
        current.setText(currents[position]);
      
        // Icons are fixed to positions 0 to 5. Any later position sets no image and keeps whatever
        // the inflated or recycled view already shows.
        switch(position) {
        	case 0: thumb_image.setImageResource(R.drawable.set_bible);
        			break;
        	case 1: thumb_image.setImageResource(R.drawable.set_lang);
					break;
        	case 2: thumb_image.setImageResource(R.drawable.set_font);
					break;
        	case 3: thumb_image.setImageResource(R.drawable.set_marg);
					break;
        	case 4: thumb_image.setImageResource(R.drawable.set_skin);
					break;
        	case 5: thumb_image.setImageResource(R.drawable.set_back);
					break;
        	default:
        			break;
        }
   
        return vi;
    
    }
}
