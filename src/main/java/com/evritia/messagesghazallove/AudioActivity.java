/*
 * Shows one post in full: it plays an audio clip bundled as a raw resource, displays the post's
 * description, note, image and number, and offers share, copy, favorite and set-as-ringtone
 * actions. onCreate reads every post field from intent extras, creates the MediaPlayer and wires
 * all listeners. play() only installs the click handler, so playback begins on the first tap.
 * SeekBarProgressUpdater then reposts itself through the shared Handler while audio plays, and
 * stopPlayer releases the player and cancels the pending update. The DAO is opened in onCreate and
 * onResume and closed in onPause and onDestroy, and favorite toggles write through it.
 */
package com.evritia.messagesghazallove;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evritia.messagesghazallove.database.DAO;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioActivity extends Activity{

	private LinearLayout playerLayout;
	private Button buttonRingtones;
	private TextView starttime, endtime;
	private SeekBar seekbar;
	private ImageView play;
	private MediaPlayer mediaPlayer;
	/**
	 * Refreshed from getDuration on every tap of the play button, then used to fill the end-time
	 * label.
	 */
	private int mediaFileLengthInMilliseconds;
	/**
	 * Created while the activity is being constructed on the main thread, so its runnables run on
	 * the UI thread and may update views directly.
	 */
	private final Handler handler = new Handler();
	/**
	 * Holds the most recently scheduled progress runnable so that stopPlayer can remove it from
	 * the handler.
	 */
	private Runnable progressUpdate;

	// *** AdMob

	private AdView adView;

	private TextView tvNote;
	private TextView tvNumber;
	private TextView tvMessage;
	private Button buttonCopy;
	private ImageView ivImage;
	private Button buttonShare;
	private Button buttonFavorite;
	private TextView tvDescription;


	/**
	 * Post fields, all read as strings from the launching intent in onCreate; number may be
	 * changed in memory by a long press.
	 */
	private String number;
	private String audio;
	private String name;
	private String image;
	private String note;

	private String description;
	private String category;
	/**
	 * Holds "0" for a post that is not a favorite; any other value is treated as a favorite.
	 */
	private String favorite;
	/**
	 * Row key passed to the DAO when the favorite flag is written.
	 */
	private String id;

	/**
	 * Opened in onCreate and again in onResume, and closed in onPause and onDestroy.
	 */
	private DAO db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);

		// setStatusBarColor exists only from Lollipop on; drawing the system bar background and
		// clearing translucency are both needed for the color to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.theme_primary_dark));
		}

		playerLayout = (LinearLayout)findViewById(R.id.player);
		buttonRingtones = (Button)findViewById(R.id.button_ringtones);
		starttime = (TextView) findViewById(R.id.starttimer);
		endtime = (TextView) findViewById(R.id.endtimer);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		play = (ImageView) findViewById(R.id.playpause);
		tvNote = (TextView)findViewById(R.id.tv_note);
		tvMessage = (TextView)findViewById(R.id.tv_message);
		tvDescription = (TextView)findViewById(R.id.tv_description);
		ivImage = (ImageView) findViewById(R.id.iv_image);
		buttonFavorite = (Button)findViewById(R.id.button_favorite);
		buttonShare = (Button)findViewById(R.id.button_share);
		buttonCopy = (Button)findViewById(R.id.button_copy);
		tvNumber = (TextView)findViewById(R.id.tv_number);

		// This open and the one in onResume both run on first launch, since onResume follows
		// onCreate.
		db = new DAO(this);
		db.open();

		// On récupère les arguments
		description = getIntent().getStringExtra("description") ;
		number = getIntent().getStringExtra("number") ;
		audio = getIntent().getStringExtra("audio") ;
		name = getIntent().getStringExtra("name") ;
		note = getIntent().getStringExtra("note") ;
		image = getIntent().getStringExtra("image") ;
		category = getIntent().getStringExtra("category") ;
		// The caller must supply favorite, because it is compared with equals below without a null
		// check.
		favorite = getIntent().getStringExtra("favorite") ;
		id = getIntent().getStringExtra("id") ;

		getActionBar().setTitle(name);

		// The number row is shown only for a non-empty value; otherwise the view is removed from
		// the layout.
		if(number != null && !number.isEmpty())
		{
			tvNumber.setText(getString(R.string.text_number) + " : " + number);
			tvNumber.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Each long press lowers the shown number by one, for example "7" becomes "6".
					// The value must parse as an integer, and the change is kept only in memory.
					number = Integer.parseInt(number) - 1 + "";
					tvNumber.setText(getString(R.string.text_number) + " : " + number);
					return true;
				}
			});
		}
		else
		{
			tvNumber.setVisibility(View.GONE);
		}

		// Resolves the raw resource whose name is the audio extra, for example "raw/" plus the
		// audio name, inside this app's package.
		mediaPlayer = MediaPlayer.create(this,getResources().getIdentifier("raw/" + audio, null, getPackageName()));
		// This only attaches the click listener; nothing plays until the user taps the button.
		play();

		// The progress is in milliseconds, because play() sets the seekbar maximum to the track
		// duration. The value is read as it stands when the event arrives. Returning false lets
		// the SeekBar handle the touch and move its thumb.
		seekbar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mediaPlayer.isPlaying()) {
					SeekBar sb = (SeekBar) v;
					int position = sb.getProgress();
					mediaPlayer.seekTo(position);
				}
				return false;
			}
		});

		// The banner is built only when the ad unit id resource is non-empty.
		if (getResources().getString(R.string.admob_banniere_id) != null && !getResources().getString(R.string.admob_banniere_id).equals(""))
		{
			// *** AdMob
			// Create the adView
			adView = new AdView(this);
			adView.setAdUnitId(getResources().getString(R.string.admob_banniere_id));
			adView.setAdSize(AdSize.SMART_BANNER);

			LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ads);
			layout.addView(adView);

			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				seekbar.setSecondaryProgress(percent);
			}
		});

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// When the track ends, only the icon is reset here; the progress loop stops on its
				// own because isPlaying is now false.
				play.setImageResource(R.drawable.play_btn);
			}
		});

		buttonRingtones.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setDefaultRingtone();
			}
		});

		// The note view is hidden when the note is null or empty.
		if(note != null && !note.isEmpty())
		{
			// Note
			tvNote.setText(note);
		}
		else
		{
			tvNote.setVisibility(View.GONE);
		}

		// The label is a fixed string resource, shown only when the post has an image.
		if(image != null && !image.isEmpty())
		{
			// Message
			tvMessage.setText(R.string.message);
		}
		else
		{
			tvMessage.setVisibility(View.GONE);
		}

		// Description
		tvDescription.setText(Html.fromHtml(description));
		// Makes the links inside the HTML description clickable.
		tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

		// Image
		if(image != null)
		{
			InputStream imageStream = null;
			try {

				AssetManager assetManager = getResources().getAssets() ;
				imageStream = assetManager.open("posts_images/" + image) ;
			} catch (IOException e) {
				ivImage.setBackgroundResource(R.drawable.no_image_available);
				e.printStackTrace();
			}

			Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
			ivImage.setImageBitmap(bitmap);
			try {
				// The stream is closed only after decoding, because decodeStream reads from it.
				if (imageStream != null) imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			ivImage.setVisibility(View.GONE);
		}

		// The label shows the action the button will perform, which is the opposite of the current
		// state.
		if(favorite.equals("0"))
		{
			buttonFavorite.setText(R.string.favorite_add);
		}
		else
		{
			buttonFavorite.setText(R.string.favorite_remove);
		}

		//**** Buttons
		buttonShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// fromHtml followed by toString shares the description as plain text with its tags
				// removed.
				sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(description).toString());
				// Always use string resources for UI text.
				String title = getResources().getString(R.string.share_chooser_title);
				// Create intent to show chooser
				Intent chooser = Intent.createChooser(sharingIntent, title);
				startActivity(chooser);
			}
		});

		buttonCopy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the same plain text that is shared; a long press on the description does
				// the same thing.
				ClipData clip = ClipData.newPlainText("text", Html.fromHtml(description).toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(AudioActivity.this, getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
			}
		});

		tvDescription.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text", Html.fromHtml(description).toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(AudioActivity.this, getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		ivImage.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// A long press re-reads the asset image, writes it as a PNG into an AndroidBegin
				// folder on external storage under the same file name, and then shares that file.
				InputStream imageStream = null;
				try {

					AssetManager assetManager = getResources().getAssets() ;
					imageStream = assetManager.open("posts_images/" + image) ;

				} catch (IOException e) {
					e.printStackTrace();
				}

				Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
				try {
					if (imageStream != null) imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				File filepath = Environment.getExternalStorageDirectory();

				// Create a new folder in SD Card
				File dir = new File(filepath.getAbsolutePath()+ "/AndroidBegin/");
				// If the folder already exists, mkdirs leaves it unchanged.
				dir.mkdirs();

				// Create a name for the saved image
				File file = new File(dir, image);
				// Any exception in writing or sharing, including one from a bitmap that failed to
				// decode, is only logged.
				try (FileOutputStream fOut = new FileOutputStream(file)) {
					Intent share = new Intent(Intent.ACTION_SEND);

					share.setType("image/png");
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

					fOut.flush();
					fOut.close();

					// The shared URI points at the file path on external storage.
					Uri uri = Uri.fromFile(file);
					share.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(share, getString(R.string.share_chooser_title)));
				}

				catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			}
		});

		buttonFavorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String message ;
				// The in-memory flag and the button label flip before the database write, whatever
				// the write's result. The toast appears only when at least one row was updated.
				if(favorite.equals("0"))
				{
					favorite = "1";
					message = getString(R.string.post_favorite);
					buttonFavorite.setText(R.string.favorite_remove);
				}
				else
				{
					buttonFavorite.setText(R.string.favorite_add);
					favorite = "0";
					message = getString(R.string.post_not_favorite);

				}

				int updatedRows = db.addOrRemoveFavorites(id,favorite);

				if(updatedRows > 0)
				{
					Toast.makeText(AudioActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Pushes the current playback position to the seekbar and schedules a runnable 100 ms later.
	 * That runnable calls this method again and then updates the elapsed-time label.
	 */
	private void SeekBarProgressUpdater() {
		if (mediaPlayer.isPlaying()) {
			// Reposts itself every 100 ms only while the player is playing, so the loop ends by
			// itself on pause or completion. Each call replaces progressUpdate, and stopPlayer
			// removes only the latest one.
			progressUpdate = new Runnable() {
				public void run() {
					// Schedules the next update
					SeekBarProgressUpdater();

					// Duration
					int second = mediaPlayer.getCurrentPosition();
					// 125000 ms gives minute 2 and second 5, shown as "02.05"; 754000 ms gives
					// "12.34". Minutes wrap at 60.
					int minute = ((second/1000)/60) % 60;
					second = ((second/1000)) % 60;
					String time = String.format("%02d.%02d", minute, second);

					starttime.setText(time);
				}
			};
			// The position is in milliseconds, matching the maximum that play() sets from
			// getDuration.
			seekbar.setProgress(mediaPlayer.getCurrentPosition());
			handler.postDelayed(progressUpdate, 100);
		}
	}

	/**
	 * After release, mediaPlayer is null, so later play taps do nothing. onDestroy calls this
	 * method.
	 */
	public void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			// Fades the elapsed-time label from invisible to visible over 1000 ms, repeating
			// without end, so the label blinks while playback is stopped.
			AlphaAnimation anim1=new AlphaAnimation(0.0f,1.0f);
			anim1.setDuration(1000);
			anim1.setStartOffset(20);
			anim1.setRepeatCount(Animation.INFINITE);
			starttime.startAnimation(anim1);
			play.setImageResource(R.drawable.play_btn);

		}
		// This runs outside the null check, so a pending update is cancelled even when the player
		// was already released.
		handler.removeCallbacks(progressUpdate);
	}

	public void play() {
		play.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				if (mediaPlayer != null) {
					// The duration, end-time label and seekbar maximum are recomputed on every
					// tap, pause taps included.
					mediaFileLengthInMilliseconds = mediaPlayer
							.getDuration(); // gets the song length in milliseconds

					// Duration
					int second = mediaFileLengthInMilliseconds;
					// Same formatting as the running time: a 185000 ms track shows "03.05".
					int minute = ((second/1000)/60) % 60;
					second = ((second/1000)) % 60;
					String time = String.format("%02d.%02d", minute, second);

					endtime.setText(time);

					seekbar.setMax(mediaPlayer.getDuration());

					// A single button toggles playback. Starting clears the blinking animation,
					// and pausing restarts it.
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.start();
						play.setImageResource(R.drawable.pause_btn);
						starttime.clearAnimation();
					} else {
						mediaPlayer.pause();
						AlphaAnimation anim=new AlphaAnimation(0.0f,1.0f);
						anim.setDuration(1000);
						anim.setStartOffset(20);
						anim.setRepeatCount(Animation.INFINITE);
						starttime.startAnimation(anim);
						play.setImageResource(R.drawable.play_btn);

					}

					// After a pause, the updater sees that isPlaying is false and schedules
					// nothing, so the loop ends.
					SeekBarProgressUpdater();
				}
			}
		});
	}

	/**
	 * Copies the post's raw audio into a Ringtones folder on external storage, or into the app
	 * cache when storage is not mounted. It then finds or creates a MediaStore row for the file
	 * and makes it the default ringtone. The file is named after the post name, and an existing
	 * file is reused without copying again.
	 */
	private void setDefaultRingtone() {
		ContentValues values = new ContentValues();
		Uri newUri = null;
		boolean isRingTone = false;
		String folder_name = "Ringtones";
		File output;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			output = new File(Environment.getExternalStorageDirectory(), folder_name);
		}
		else
		{
			output = getCacheDir();
		}

		if (!output.exists())
		{
			output.mkdirs();
		}

		File output_audio = new File(output, name);

		//On vérifie s'il existe sinon on créer le fichier du ringtones
		if (!output_audio.exists())
		{
			try
			{
				// If creation fails, an error toast is shown, but the copy below is still
				// attempted, since FileOutputStream creates the file itself.
				output_audio.createNewFile();
			} catch (IOException e2)
			{
				e2.printStackTrace();
				Toast.makeText(this, getString(R.string.ringtones_message_erreur), Toast.LENGTH_SHORT).show();
			}

			try
			{
				InputStream source = getResources().openRawResource(getResources().getIdentifier("raw/" + audio, null, getPackageName()));

				OutputStream output_file = new FileOutputStream(output_audio);

				byte[] buffer = new byte[1024];
				int length;

				// The audio is copied in 1 KB chunks until read returns -1 at the end of the
				// stream.
				while ((length = source.read(buffer)) > 0) {
					output_file.write(buffer, 0, length);
				}

				output_file.flush();
				output_file.close();
				source.close();

			}
			catch (Exception e1)
			{
				// A failed copy leaves no file behind and sets no ringtone.
				output_audio.delete();
				Toast.makeText(this, getString(R.string.ringtones_message_erreur), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// Asks the media scanner to index the file; sending the broadcast does not wait for the
		// scan to finish.
		this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(output_audio)));

		String[] projection = new String[] {
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.IS_RINGTONE
		};

		// Matches rows by exact file path, passed as a bound argument.
		String selection = MediaStore.Audio.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { output_audio.getAbsolutePath() };

		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection,
				selection,
				selectionArgs,
				null);

		if (cursor != null)
		{
			int id_column_index = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
			int path_column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			int is_ringtone_column_index = cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);


			while(cursor.moveToNext())
			{
				String path = cursor.getString(path_column_index);

				// The flag is read as the string "1". If several rows match, the last flagged row
				// supplies the URI.
				if(cursor.getString(is_ringtone_column_index) != null && cursor.getString(is_ringtone_column_index).equals("1"))
				{
					Uri base = MediaStore.Audio.Media.getContentUriForPath(path);
					newUri = Uri.withAppendedPath(base, cursor.getString(id_column_index));
					isRingTone = true;
				}
			}

			cursor.close();
		}

		// A row already flagged as a ringtone is reused. Otherwise a new row is inserted with the
		// title, size, an audio/mp3 MIME type and the ringtone flag, and the inserted URI becomes
		// the default.
		if(isRingTone)
		{
			RingtoneManager.setActualDefaultRingtoneUri(AudioActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
		}
		else
		{
			values.put(MediaStore.MediaColumns.DATA, output_audio.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, name);
			values.put(MediaStore.MediaColumns.SIZE, output_audio.length());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,values );
			RingtoneManager.setActualDefaultRingtoneUri(AudioActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
		}

		// This success toast is shown on both the reuse path and the insert path.
		Toast.makeText(this, getString(R.string.ringtones_message), Toast.LENGTH_SHORT).show();
	}

	//************ Lifecycle abstraction

	@Override
	protected void onResume() {
		// Reopens the database that onPause closed.
		db.open();
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		// The database is closed here and again in onDestroy.
		db.closeDatabase();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		db.closeDatabase();
		// Releases the player and cancels any pending progress update before the activity goes
		// away.
		stopPlayer();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	// IMPLEMENTATION DE LA ACTION BAR
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu to use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent;
		boolean handled = true;

		// Home, stats and favorites finish this activity and then start their target screen. Other
		// apps and about open a URL from string resources only when some activity can handle it;
		// otherwise they show an error toast.
		switch (item.getItemId()) {
			case R.id.action_home:
				finish();
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				break;

			case R.id.action_action_other_apps:
				String appsUrl = getResources().getString(R.string.other_app);

				Intent intentApps = new Intent(Intent.ACTION_VIEW);
				intentApps.setData(Uri.parse(appsUrl));

				//On vérifie s'il y a une activité qui peut répondre à l'intent
				PackageManager pmApps = getPackageManager();

				if (pmApps.queryIntentActivities(intentApps, 0).size() > 0)
				{
					//Ouvrir le lien externe
					startActivity(intentApps);
				}
				else
				{
					//Afficher un message d'erreur seulement
					Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
				}

				break;

			case R.id.action_about:
				String appUrl = getResources().getString(R.string.package_app);

				Intent intentAbout = new Intent(Intent.ACTION_VIEW);
				intentAbout.setData(Uri.parse(appUrl));

				//On vérifie s'il y a une activité qui peut répondre à l'intent
				PackageManager pm = getPackageManager();

				if (pm.queryIntentActivities(intentAbout, 0).size() > 0)
				{
					//Ouvrir le lien externe
					startActivity(intentAbout);
				}
				else
				{
					//Afficher un message d'erreur seulement
					Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
				}

				break;

			case R.id.action_stats:
				finish();
				intent = new Intent(this, StatsActivity.class);
				startActivity(intent);
				break;

			case R.id.action_favori:
				finish();
				intent = new Intent(this, FavoriteActivity.class);
				startActivity(intent);
				break;

			default:
				// Any item not listed above is passed to the superclass, whose result is returned.
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}
}
