/*
 * Binds ImageModel entries to audio rows that show the file size, the file's last-modified time, a
 * play button and an overflow button. Every action goes to the onImageClick listener with the
 * row's file path: play also hands over the row's icon view, and the overflow menu offers share
 * and set-as-ringtone. The adapter holds no playback state, so each bind puts the play icon back.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorririo.status.R;
import com.dorririo.status.model.ImageModel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; getItemCount and each bind read it directly.
     */
    ArrayList<ImageModel> audioArrayList;
    Context context;
    AudioAdapter.onImageClick listener;

    public AudioAdapter(ArrayList<ImageModel> audioArrayList, Context context, onImageClick listener) {
        this.audioArrayList = audioArrayList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_audio, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Reset on every bind so a recycled row starts from the play icon, whatever it showed
        // before.
        myViewHolder.img_playpause.setImageResource(R.drawable.ic_play_button);
        myViewHolder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built for each tap, anchored to this row's overflow button.
                PopupMenu popupMenu = new PopupMenu(context, myViewHolder.img_more);
                popupMenu.inflate(R.menu.options_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_share:
                                // Both menu actions use the position captured when this row was
                                // bound.
                                listener.onShareItemClick(audioArrayList.get(position).getFilepath());
                                break;
                            case R.id.menu_set:
                                listener.onSetRingtone(audioArrayList.get(position).getFilepath());
                                break;
                            default:
                                break;
                        }
                        // Returning false leaves the menu click unconsumed by this listener.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // Along with the path, the row's own play/pause view is handed to the listener.
        myViewHolder.img_playpause.setOnClickListener(v ->
                listener.onImageItemClick(audioArrayList.get(position).getFilepath(), myViewHolder.img_playpause)
        );

        // File.lastModified returns 0 for a missing or unreadable file, which shows as the 1970
        // epoch in the device's time zone.
        File file = new File(audioArrayList.get(position).getFilepath());
        Date lastModDate = new Date(file.lastModified());
        // parseFormat matches Date.toString(), which is always English, so the parse turns the text
        // back into the same instant before it is reformatted, e.g. "05-03-2021 02:30 PM".
        SimpleDateFormat parseFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        // Uses the device's default locale, so the AM/PM marker follows it; hh is the 12-hour
        // clock, so 14:30 shows as 02:30 PM.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        try {
            // A failed parse keeps whatever date text the recycled view already showed.
            String date = format.format(parseFormat.parse(lastModDate.toString()));
            if (!TextUtils.isEmpty(date)) {
                myViewHolder.txt_date.setText(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The model's size value is shown as given, after a fixed label.
        myViewHolder.txt_size.setText("Size : " + audioArrayList.get(position).getSize());
    }

    @Override
    public int getItemCount() {
        return audioArrayList.size();
    }

    /**
     * Implemented by the screen hosting this list; each row action arrives through one of these
     * three methods.
     */
    public interface onImageClick {

        void onImageItemClick(String path, ImageView Img_pauseplay);

        void onSetRingtone(String path);

        void onShareItemClick(String path);
    }

    /**
     * Looks the row's views up once per holder so binds can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_date, txt_size;
        ImageView img_playpause, img_more;

        MyViewHolder(View view) {
            super(view);
            txt_size = view.findViewById(R.id.Txt_size);
            txt_date = view.findViewById(R.id.Txt_date);
            img_playpause = view.findViewById(R.id.Img_pause);
            img_more = view.findViewById(R.id.Img_more);
        }
    }
}
