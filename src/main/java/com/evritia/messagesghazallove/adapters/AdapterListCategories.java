/*
 * Binds a list of string maps, one per category, to rows inflated from list_categories_row. Each
 * row shows the category's name, its post count, its description and a thumbnail decoded from the
 * assets' thumbnail_images folder. getView reuses a recycled row whenever the list hands one back,
 * so every field is set again for each position: the old image is cleared and an empty description
 * is hidden.
 */
package com.evritia.messagesghazallove.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritia.messagesghazallove.R;
import com.evritia.messagesghazallove.database.Variables;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one row per category map: its name, its number of posts, its description and its image.
 */
public class AdapterListCategories extends BaseAdapter {

    //declaration des variables
    private Activity activity;
    /**
     * Rows are read from this list by position, and each map is looked up with the Variables key
     * constants; the adapter keeps the caller's list object itself, not a copy.
     */
    private ArrayList<HashMap<String, String>> data;

    public AdapterListCategories(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the category map, so getItem(3)
        // gives 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // A null convertView means there is no recycled row to reuse; inflating with attachToRoot
        // false leaves it to the ListView to add the row.
        if (vi == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            vi = inflater.inflate(R.layout.list_categories_row, parent, false);

        }

        // These lookups run on every call, because no holder for the views is kept on the row.
        TextView tvName = (TextView) vi.findViewById(R.id.tv_name);
        TextView tvNumber = (TextView) vi.findViewById(R.id.tv_number);
        TextView tvDescription = (TextView) vi.findViewById(R.id.tv_description);
        ImageView image = (ImageView) vi.findViewById(R.id.iv_image);

        HashMap<String, String> category = data.get(position);

        tvName.setText(category.get(Variables.CATEGORY_NAME));
        tvNumber.setText(category.get(Variables.KEY_POSTS_NUM));

        String description = category.get(Variables.CATEGORY_DESCRIPTION);
        tvDescription.setText(description);
        // Visibility is set in both directions so that a recycled row never keeps the previous
        // row's state; a null or "" description hides the view.
        tvDescription.setVisibility(description != null && !description.equals("") ? View.VISIBLE : View.GONE);

        //show the image if exist
        image.setImageBitmap(null);
        // Only a category with an image key opens an asset, e.g. "x.png" opens
        // thumbnail_images/x.png; without one the row keeps the null bitmap set just above.
        if (category.get(Variables.CATEGORY_IMAGE) != null) {
            try (InputStream stream = activity.getAssets().open("thumbnail_images/" + category.get(Variables.CATEGORY_IMAGE))) {
                image.setImageBitmap(BitmapFactory.decodeStream(stream));
            } catch (IOException e) {
                // A missing or unreadable asset shows the placeholder drawable instead of an empty
                // image.
                image.setImageResource(R.drawable.no_image_available);
            }
        }

        return vi;

    }

}
