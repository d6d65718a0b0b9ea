/*
 * Lists the status videos handed in by the launching intent, newest first, and on a thumbnail tap
 * opens a dialog with a swipeable pager that plays one video at a time. One sorted list instance
 * feeds VideoAdapter and every CustomPagerAdapter, so an adapter position names the same video in
 * both. The player field is the shared state: instantiateItem sets it for the current page,
 * onPageSelected moves it as the user swipes, and the lifecycle, share and page callbacks pause or
 * restart whatever it points to. Videos are shared as FileProvider content URIs through a chooser,
 * and the convert option hands the model to AudioConvertActivity.
 */
package com.dorririo.status;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.dorririo.status.adapter.VideoAdapter;
import com.dorririo.status.model.VideoModel;
import com.dorririo.status.utils.Constant;
import com.dorririo.status.utils.CustomViewPager;
import com.dorririo.status.utils.SharedPreferenceUtil;
import com.dorririo.status.utils.ZoomOutPageTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen that lists status videos from the "videolist" intent extra and opens a full-screen pager
 * when a thumbnail is tapped. The single player field refers to the visible page's player.
 */
public class VideoActivity extends AppCompatActivity implements VideoAdapter.onVideoClick, EasyVideoCallback {

    /**
     * Replaced in onCreate by the intent extra and sorted in place; that same instance is given to
     * VideoAdapter and to each CustomPagerAdapter, which keeps row positions and page positions in
     * step.
     */
    public ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();
    /**
     * Pager of the most recently opened dialog; instantiateItem and onPageSelected read it, so it
     * has to be set before the adapter builds any page.
     */
    ViewPager viewpager;
    FrameLayout frameLayout;
    /**
     * Player of the page currently shown, or null until a dialog has built a page; the pause and
     * start calls in the lifecycle and share code act on this one player.
     */
    EasyVideoPlayer player;
    private ArrayList<VideoModel> multiselect_list = new ArrayList<>();
    String VideoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        initializeToolbar();
        // The cast expects the extra to have been put as an ArrayList of VideoModel.
        videoModelArrayList = (ArrayList<VideoModel>) getIntent().getSerializableExtra("videolist");

        // Sort by date, newest first
        Collections.sort(videoModelArrayList, (lhs, rhs) -> {
            // Comparing rhs against lhs reverses the natural order: when lhs holds the older date,
            // rhs.compareTo(lhs) is positive and lhs is placed after rhs.
            return rhs.getDate().compareTo(lhs.getDate());
        });

        // Debug logging of each path; the list is not changed here.
        for (int i = 0; i < videoModelArrayList.size(); i++) {
            Log.d("LISTING", "FilePath : " + videoModelArrayList.get(i).getFilepath());
        }

        RecyclerView mRecyclerView = findViewById(R.id.Recycler_Video);
        frameLayout = findViewById(R.id.Container);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The activity is both context and listener, so row taps come back to onImageItemClick,
        // onShareItemClick and onConvertItemClick below.
        VideoAdapter adapter = new VideoAdapter(videoModelArrayList, this, this);
        mRecyclerView.setAdapter(adapter);
    }

    private void initializeToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Status Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onImageItemClick(String path, int position) {
        // A new full-screen dialog, pager and adapter are built on every tap, all over the same
        // shared list.
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_video);
        CustomViewPager pager = dialog.findViewById(R.id.ViewPager);
        // Kept in the field because the adapter's callbacks run later and need this pager to read
        // the current item and find player views.
        viewpager = pager;
        CustomPagerAdapter adapter = new CustomPagerAdapter(VideoActivity.this, videoModelArrayList);
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new ZoomOutPageTransform());
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still created; only
        // the current page plays, and onPageSelected switches playback to the page shown.
        pager.setOffscreenPageLimit(0);
        // Set before the pages are created, so the tapped position is the current item when
        // instantiateItem runs and only that page's player gets auto-play.
        pager.setCurrentItem(position);
        // Added after setCurrentItem, so the jump to the tapped page is not reported to
        // onPageSelected; that first page starts through auto-play, and later swipes go through
        // onPageSelected.
        pager.addOnPageChangeListener(adapter);
        ImageView Img_remove = dialog.findViewById(R.id.Img_remove);
        Img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onShareItemClick(String filePath) {
        // A null path does nothing; otherwise the file is turned into a content URI under the
        // app's FileProvider authority so the receiving app can read it.
        if (filePath != null) {
            File fileWithinMyDir = new File(filePath);

            Uri videoUri = FileProvider.getUriForFile(VideoActivity.this, "com.dorririo.status.provider", fileWithinMyDir);
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // The chooser offers every app that accepts a video stream.
                startActivity(Intent.createChooser(intent, "Video"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConvertItemClick(VideoModel videoModel) {
        Intent mIntent = new Intent(VideoActivity.this, AudioConvertActivity.class);
        // The whole model is passed; putExtra accepts it only because VideoModel is Serializable
        // or Parcelable.
        mIntent.putExtra("videoData", videoModel);
        startActivity(mIntent);
    }

    /**
     * Pager over the video list. Each page inflates its own player view; the current page's
     * becomes the activity's player field and starts playback.
     */
    class CustomPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<VideoModel> videoList;

        CustomPagerAdapter(Context context, ArrayList<VideoModel> videoList) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.videoList = videoList;
        }

        @Override
        public int getCount() {
            // One page per video in the shared list.
            return videoList.size();
        }

        @Override
        public void onPageSelected(final int position) {
            // Pausing the old page first keeps a single video playing; the new player is then
            // found by the Integer tag instantiateItem gave its page.
            if (player != null) {
                player.pause();
            }
            player = viewpager.findViewWithTag(position);
            // Starts the newly selected page by hand, since its auto-play was off when it was
            // created.
            player.start();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh page is inflated on each call; ViewPager calls this for the current page and
            // its neighbours.
            View itemView = mLayoutInflater.inflate(R.layout.item_viewpager_videos, container, false);
            EasyVideoPlayer pagePlayer = itemView.findViewById(R.id.Player);
            // The tag is the boxed position and findViewWithTag compares with equals, so
            // onPageSelected can look a player up by page number.
            pagePlayer.setTag(position);
            // Only the page that is current at creation becomes the field player; this must happen
            // before startVideo, which compares against the field to decide auto-play.
            if (position == viewpager.getCurrentItem()) {
                player = pagePlayer;
            }
            ImageView Img_share = itemView.findViewById(R.id.Img_share);
            // Reads from the activity's list rather than videoList; both are the same
            // instance here, so the positions agree.
            String path = videoModelArrayList.get(position).getFilepath();
            Img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses the visible page before the chooser covers the dialog.
                    if (player != null) {
                        player.pause();
                    }
                    File file = new File(videoList.get(position).getFilepath());
                    // Same authority as onShareItemClick, so both share paths produce the same
                    // kind of content URI.
                    Uri videoUri = FileProvider.getUriForFile(VideoActivity.this, "com.dorririo.status.provider", file);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM,
                                videoUri);
                        startActivityForResult(Intent.createChooser(intent, "Share Image"), 111);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Runs after the field may have been set above, so auto-play is on for the current
            // page and off for its neighbours.
            startVideo(pagePlayer, path);
            container.addView(itemView);
            return itemView;
        }

        /**
         * Not needed; switching playback happens only in onPageSelected.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Requires the root of item_viewpager_videos to be a LinearLayout; any other root type
            // throws ClassCastException on this cast.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

    }

    // Plays the given file in the EasyVideoPlayer; only the current page's starts by itself
    private void startVideo(EasyVideoPlayer player, String path) {
        // A null or empty path leaves the player without a source.
        if (!TextUtils.isEmpty(path)) {
            String CompletePath = "file:///" + path;
            // The parameter shadows the field: this compares the page's player with the field set
            // in instantiateItem, so only the current page starts on its own.
            player.setAutoPlay(player == this.player);
            player.disableControls();
            player.setAutoFullscreen(true);
            // Player events come back to this activity; among those callbacks only onError does
            // anything, printing the exception.
            player.setCallback(this);
            player.setSource(Uri.parse(CompletePath));
        }
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    // Options menu with an entry for sharing the application
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Shares a plain-text message that ends with a store address built from this app's
            // package name.
            case R.id.action_share:
                try {
                    String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Uri uri = Uri.parse(appUrl);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "I'm Status");
                    share.putExtra(
                            Intent.EXTRA_TEXT,
                            "Now it's easy to share video, images on your  whtsaapp status from this application. Play video in app only and you can share with only one click.\n" + uri.toString());
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                }
                // Reported as handled even when the try block failed, because the catch is empty.
                return true;
            default:
                // Other items, including the home button, fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    // Pause the video player
    @Override
    public void onPause() {
        // Only the visible page's player is paused; the other pages are not playing.
        if (player != null) {
            player.pause();
            // Logs the playing state right after the pause for debugging.
            Log.d("Video", "onPause: " + player.isPlaying());
        }
        super.onPause();
    }

    // Resume the video player
    @Override
    public void onResume() {
        // Restarts the player last made current, if any dialog has created one.
        if (player != null) {
            player.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.d("BACK", "onBackPressed: << Called >>");
        // The flag comes from shared preferences and defaults to false.
        boolean AddFlag = SharedPreferenceUtil.getBoolean(Constant.Status_Video, false);
        // While the flag is false, a back press only stores true and saves it, leaving the screen
        // open; once it is true, back closes the screen as usual.
        if (!AddFlag) {
            SharedPreferenceUtil.putValue(Constant.Status_Video, true);
            SharedPreferenceUtil.save();
        } else {
            super.onBackPressed();
        }
    }
}
