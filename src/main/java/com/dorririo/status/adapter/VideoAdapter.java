/*
 * Binds VideoModel entries to video rows showing size, last-modified time and a thumbnail that
 * Universal Image Loader loads asynchronously. Thumbnail taps and an overflow menu send row
 * actions to the onVideoClick listener, which VideoActivity implements to open its pager at the
 * tapped position, share the file or start conversion. The list is held by reference, so positions
 * here are positions in the host's list.
 */
package com.dorririo.status.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorririo.status.R;
import com.dorririo.status.model.VideoModel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to build the overflow popup menu for each row.
     */
    public Context context;
    private ArrayList<VideoModel> videoModelArrayList;
    private onVideoClick listener;

    public VideoAdapter(ArrayList<VideoModel> videoModelArrayList, Context context, onVideoClick listener) {
        this.videoModelArrayList = videoModelArrayList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_video, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txt_size.setText("Size : " + videoModelArrayList.get(position).getSize());
        File file = new File(videoModelArrayList.get(position).getFilepath());
        // A missing file gives lastModified 0, so the row shows the 1970 epoch in local time.
        Date lastModDate = new Date(file.lastModified());
        SimpleDateFormat parseFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        try {
            // Round trip through Date.toString and back, then reformatted as day-month-year with a
            // 12-hour clock; a failed parse is printed and the previous date text stays.
            String date = format.format(parseFormat.parse(lastModDate.toString()));
            if (!TextUtils.isEmpty(date)) {
                myViewHolder.txt_date.setText(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Cleared first so a recycled row does not show another video's thumbnail while the new
        // one loads, or when the path is empty.
        myViewHolder.Img_thumb.setImageBitmap(null);
        // An empty path skips loading and leaves the thumbnail blank.
        if (!TextUtils.isEmpty(videoModelArrayList.get(position).getFilepath())) {
            callImageLoad(myViewHolder.Img_thumb, videoModelArrayList.get(position).getFilepath());
        }
        myViewHolder.Img_thumb.setOnClickListener(v -> {
            // VideoActivity opens its pager at this position, which is the same video because both
            // read the same list.
            listener.onImageItemClick(videoModelArrayList.get(position).getFilepath(), position);
        });
        myViewHolder.Img_more.setOnClickListener(v -> {
            // Built on each tap and anchored to this row's overflow icon.
            PopupMenu popupMenu = new PopupMenu(context, myViewHolder.Img_more);
            popupMenu.inflate(R.menu.options_menu_video);
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        listener.onShareItemClick(videoModelArrayList.get(position).getFilepath());
                        break;
                    // Cut and MP3 both hand the whole model to onConvertItemClick.
                    case R.id.menu_cut:
                        listener.onConvertItemClick(videoModelArrayList.get(position));
                        break;
                    case R.id.menu_mp3:
                        listener.onConvertItemClick(videoModelArrayList.get(position));
                        break;
                    default:
                        break;
                }
                // Returning false marks the menu click as not consumed here.
                return false;
            });
            popupMenu.show();
        });
    }

    // Loads the video thumbnail into the ImageView with Universal Image Loader
    private void callImageLoad(ImageView imageView, String path) {
        // The path is turned into a file URI string for displayImage; the options keep loaded
        // thumbnails in the memory cache, and ImageLoader must have been initialised with a
        // configuration before this call.
        String CompletePath = "file:///" + path;
        ImageLoader.getInstance().displayImage(CompletePath,
                imageView, new DisplayImageOptions.Builder()
                        .cacheInMemory(true).build());
    }

    @Override
    public int getItemCount() {
        return videoModelArrayList.size();
    }

    /**
     * Implemented by VideoActivity; onImageItemClick receives the bound position as well as the
     * path.
     */
    public interface onVideoClick {
        void onShareItemClick(String path);

        void onImageItemClick(String filePath, int position);

        void onConvertItemClick(VideoModel videoModel);
    }

    /**
     * Looks the row's views up once per holder so binds can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_size, txt_date;
        ImageView Img_thumb, Img_more;
        RelativeLayout Relative_share;

        MyViewHolder(View view) {
            super(view);
            Relative_share = view.findViewById(R.id.Relative_share);
            txt_size = view.findViewById(R.id.Txt_size);
            txt_date = view.findViewById(R.id.Txt_date);
            Img_thumb = view.findViewById(R.id.Img_thumb);
            Img_more = view.findViewById(R.id.Img_more);
        }
    }

}
