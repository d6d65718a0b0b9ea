/*
 * Shows the images from the intent, newest first, in a vertical list. A thumbnail tap opens a
 * dialog holding a swipeable pager over the same list, starting at the tapped position. The pager
 * adapter is an inner class that reads the activity's list field directly, so its pages follow the
 * same sorted order as the rows. Row share buttons and the share icon on each page both end in
 * onShareItemClick.
 */
package com.dorririo.status;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.dorririo.status.adapter.ImageAdapter;
import com.dorririo.status.model.ImageModel;
import com.dorririo.status.utils.CustomViewPager;
import com.dorririo.status.utils.Utils;
import com.dorririo.status.utils.ZoomOutPageTransform;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen that lists images from the "imagelist" intent extra and opens a full-screen pager when a
 * thumbnail is tapped.
 */
public class ImageActivity extends AppCompatActivity implements ImageAdapter.onImageClick {

    /**
     * Replaced in onCreate by the intent's list; row positions and pager pages line up only
     * because both index this one sorted list.
     */
    public ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        initializeToolbar();
        imageModelArrayList = (ArrayList<ImageModel>) getIntent().getSerializableExtra("imagelist");

        // Sort by date, newest first
        Collections.sort(imageModelArrayList, (lhs, rhs) -> rhs.getDate().compareTo(lhs.getDate()));

        RecyclerView mRecyclerView = findViewById(R.id.Recycler_Image);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new ImageAdapter(imageModelArrayList, this, this));
    }

    private void initializeToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Status Images");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onImageItemClick(String filePath, int position) {
        // A new dialog and pager are built on every tap; dismissing the dialog through the remove
        // icon or by cancelling it discards them.
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_video);
        CustomViewPager pager = dialog.findViewById(R.id.ViewPager);
        pager.setAdapter(new CustomPagerAdapter(this));
        pager.setPageTransformer(true, new ZoomOutPageTransform());
        // The tapped row's position doubles as the page index, which holds because both views
        // index this one list.
        pager.setCurrentItem(position);
        dialog.findViewById(R.id.Img_remove).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onShareItemClick(String path) {
        Utils.shareFile(this, path, "image/*");
    }

    /**
     * Pager over the image list, each page showing its image and a share icon.
     */
    class CustomPagerAdapter extends PagerAdapter {

        LayoutInflater mLayoutInflater;

        /**
         * The inflater comes from the activity's context, so pages get the activity's theme.
         */
        CustomPagerAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageModelArrayList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false, because the view is added to the container
            // explicitly below.
            View itemView = mLayoutInflater.inflate(R.layout.item_viewpager_images, container, false);
            String path = imageModelArrayList.get(position).getFilepath();
            ImageView Img_image = itemView.findViewById(R.id.Img_image);
            // The file is decoded at full size each time its page is built.
            Img_image.setImageBitmap(BitmapFactory.decodeFile(path));
            // The path is captured per page, so each share icon shares the image on its own page.
            itemView.findViewById(R.id.Img_share).setOnClickListener(v -> onShareItemClick(path));
            container.addView(itemView);
            // The page view itself is the key the pager hands back to destroyItem and
            // isViewFromObject.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager no longer keeps, using the view returned as its key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so matching is plain identity.
            return view == object;
        }
    }
}
