/*
 * Displays one post passed in through its arguments and lets the user share or copy its text,
 * share its image, and toggle its favorite flag. onCreate copies the bundle strings into fields.
 * onCreateView inflates the layout, hides the views whose values are missing, loads the image from
 * the "posts_images" asset folder, and wires the handlers. The handlers read and change those same
 * fields. Of the changes, only the favorite flag is written to the database. A DAO is opened with
 * each view and closed in onDestroyView.
 */
package com.evritia.messagesghazallove;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evritia.messagesghazallove.database.DAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PostFragment extends Fragment {

    private TextView tvNumber,tvMessage,tvNote,tvDescription;
    private ImageView ivImage;
    private Button buttonFavorite, buttonShare,buttonCopy;
    /**
     * These fields are filled from the arguments. Of them, number and favorite are later changed
     * by the handlers.
     */
    private String number, category, description, name, note, image, favorite, id;
    private DAO daoCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle set by PostActivity's adapter, and each key must match the one used
        // there.
        Bundle args = getArguments();
        description = args.getString("description");
        number = args.getString("number");
        name = args.getString("name");
        note = args.getString("note");
        image = args.getString("image");
        category = args.getString("category");
        favorite=args.getString("favorite");
        id=args.getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_content, container, false);
        tvNote = (TextView) view.findViewById(R.id.tv_note);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        ivImage = (ImageView) view.findViewById(R.id.iv_image);
        buttonFavorite = (Button) view.findViewById(R.id.button_favorite);
        buttonShare = (Button) view.findViewById(R.id.button_share);
        buttonCopy = (Button) view.findViewById(R.id.button_copy);

        daoCategory = new DAO(getActivity());
        daoCategory.open();
        // A long press lowers the shown number by one on screen only, for example "12" becomes
        // "11". It parses with Integer.parseInt, so a non-numeric number would throw.
        if (number != null && !number.isEmpty()) {
            tvNumber.setText(getString(R.string.text_number) + " : " + number);
            tvNumber.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    number = ""+(Integer.parseInt(number)-1);
                    tvNumber.setText(getString(R.string.text_number)+" : "+number);
                    return true;
                }
            });
        } else {
            tvNumber.setVisibility(View.GONE);
        }
        if (note != null && !note.isEmpty()) {
            tvNote.setText(note);
        } else {
            tvNote.setVisibility(View.GONE);
        }
        // The message label appears only for posts with a non-empty image name.
        if (image != null && !image.isEmpty()) {
            tvMessage.setText(R.string.message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        // The description is rendered as HTML and its links become clickable. PostActivity maps a
        // null description to "", never null.
        tvDescription.setText(Html.fromHtml(description));
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        // If the asset cannot be opened, a placeholder background is set and istr stays null.
        // BitmapFactory.decodeStream then returns null, which leaves the image view empty.
        if (image != null) {
            InputStream istr = null;
            try {
                AssetManager assetManager = getResources().getAssets();
                istr = assetManager.open("posts_images/" + image);
            } catch (IOException e) {
                ivImage.setBackgroundResource(R.drawable.no_image_available);
                e.printStackTrace();
            }
            Bitmap bmpPost = BitmapFactory.decodeStream(istr);
            ivImage.setImageBitmap(bmpPost);
            try {
                if (istr != null) istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ivImage.setVisibility(View.GONE);
        }
        // Any value other than "0" counts as favorite.
        if(favorite.equals("0")) {
        	buttonFavorite.setText(R.string.favorite_add);
        }
        else {
        	buttonFavorite.setText(R.string.favorite_remove);
        }
        // The shared text is the description with its HTML tags removed by
        // Html.fromHtml(...).toString().
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(description).toString());
                Intent chooseShareIntent = Intent.createChooser(share, getResources().getString(R.string.share_chooser_title));
                startActivity(chooseShareIntent);
            }
        });
        buttonCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //copy to ClipBoard
                ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", Html.fromHtml(description).toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
            }
        });
        // A long press on the description copies it just as the copy button does.
        tvDescription.setOnLongClickListener(new View.OnLongClickListener(){
 
            @Override
            public boolean onLongClick(View v) {
                //copy to ClipBoard
                ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", Html.fromHtml(description).toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Decodes the asset again and writes it as a PNG into an "AndroidBegin" folder on external
        // storage under the image's own name. It then offers that file's URI to a share chooser,
        // and each press overwrites the same file.
        ivImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                InputStream istr = null;
                try {
                        // Open image from asset folder
                    	AssetManager assetManager = getResources().getAssets();
                        istr = assetManager.open("posts_images/" + image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                try {
                    if (istr != null) istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File filepath = Environment.getExternalStorageDirectory();
                // Create New Image folder in Sdcard
                File dir = new File(filepath.getAbsolutePath() + "/AndroidBegin/");
                // mkdirs does nothing when the folder already exists.
                dir.mkdirs();
                //open file to save
                File file = new File(dir, image);
                // try-with-resources also closes the stream if writing fails. Any exception is
                // only printed, and no chooser is shown.
                try (OutputStream output = new FileOutputStream(file)) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");
                    //Write the bitmap into the file as png
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.flush();
                    output.close();
                    //Set the Image path
                    Uri imageFileUri = Uri.fromFile(file);
                    share.putExtra(Intent.EXTRA_STREAM, imageFileUri);
                    startActivity(Intent.createChooser(share, getString(R.string.share_chooser_title)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The field and the button label flip between "0" and "1" before the database write. The
        // toast appears only if the DAO reports at least one updated row, but the field and label
        // change either way.
        buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String message;
            	if(favorite.equals("0")) {
            		favorite="1";
            		message = getString(R.string.post_favorite);
            		buttonFavorite.setText(R.string.favorite_remove);
            	}
            	else {
            		buttonFavorite.setText(R.string.favorite_add);
            		favorite="0";
            		message = getString(R.string.post_not_favorite);
            	}
    			int updatedRows =  daoCategory.addOrRemoveFavorites(id, favorite);
    			if(updatedRows > 0) {
    				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    			}
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // The DAO opened in onCreateView is closed with its view.
        daoCategory.closeDatabase();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.onDestroy();
    }
}
