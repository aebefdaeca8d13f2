/*
 * Binds a list of posts, each a map from column names to strings, to rows of a list layout,
 * reusing recycled rows when given. For each row it builds a numbered title that marks audio
 * posts, colors the title by the favorite flag, joins tag and category into a subtitle, and loads
 * a thumbnail from the app's assets when the post names an image.
 */
package com.evritia.messagesghazallove.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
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

public class AdapterListPosts extends BaseAdapter {

    //declaration des variables
    private Activity activity;
    /**
     * Each map is keyed by the column names in Variables; the list is held, not copied.
     */
    private ArrayList<HashMap<String, String>> data;
    private String favorite;
    private String name;
    private String category;
    private String audio;
    private String tag;

    public AdapterListPosts(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the post map, so callers needing the post read it from
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        HashMap<String, String> post;

        // A row is inflated only when no recycled view is given; otherwise the old row's views are
        // overwritten below.
        if (vi == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            vi = inflater.inflate(R.layout.list_posts_row, parent, false);

        }

        TextView tvName = (TextView) vi.findViewById(R.id.tv_name);
        TextView tvDescription = (TextView) vi.findViewById(R.id.tv_description);
        ImageView image = (ImageView) vi.findViewById(R.id.iv_image);

        post = data.get(position);

        audio = post.get(Variables.POST_AUDIO);
        category = post.get(Variables.CATEGORY_NAME);
        tag = post.get(Variables.POST_TAG);
        favorite = post.get(Variables.POST_FAVORITE);

        // A null or empty audio value counts as no audio, so the title gets no suffix.
        if (audio != null && !audio.equals("")) {

            name = post.get(Variables.POST_NAME) + " (" + activity.getString(R.string.audio) + ")";

        } else {

            name = post.get(Variables.POST_NAME);

        }

        // Position is zero-based, so the first row reads "1. " followed by the name.
        tvName.setText(position + 1 + ". " + name);

        //check if post is marked as favorite to change is text color
        if (favorite.equals("1")) {

            tvName.setTextColor(activity.getResources().getColor(R.color.posts_favorite_text_color));

        } else {

            tvName.setTextColor(activity.getResources().getColor(R.color.posts_text_color));

        }

        // With tag "love" and category "Poems" this shows "love - Poems"; a null or empty tag
        // leaves just "Poems".
        tvDescription.setText(((tag != null && !tag.equals("")) ? tag + " - " : "") + category);

        // A recycled row is cleared first, so a post without an image shows none.
        image.setImageDrawable(null);
        image.setBackgroundResource(0);

        //show the image if exist
        if (post.get(Variables.POST_IMAGE) != null) {

            InputStream istr = null;
            try {
                AssetManager assetManager = activity.getAssets();
                // Image names are resolved under the thumbnail_images folder of the assets.
                istr = assetManager.open("thumbnail_images/" + post.get(Variables.POST_IMAGE));

            } catch (IOException e) {
                // A missing or unreadable asset shows the placeholder as the background.
                image.setBackgroundResource(R.drawable.no_image_available);
                e.printStackTrace();
            }
            Bitmap bmp = BitmapFactory.decodeStream(istr);
            image.setImageBitmap(bmp);
            try {
                if (istr != null) istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return vi;

    }

}
