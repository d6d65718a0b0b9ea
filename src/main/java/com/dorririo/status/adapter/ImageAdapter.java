/*
 * Binds ImageModel entries to image rows showing a thumbnail decoded straight from the file path,
 * the size text and the file's last-modified time. A thumbnail tap reports the path and the
 * position, and the share button reports the path, both through the onImageClick listener.
 */
package com.dorririo.status.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ImageModel> imageArrayList;
    private onImageClick listener;

    public ImageAdapter(ArrayList<ImageModel> imageArrayList, Context context, onImageClick mlistener) {
        this.imageArrayList = imageArrayList;
        this.context = context;
        this.listener = mlistener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // decodeFile returns null when the file cannot be decoded; setting a null bitmap then
        // clears the view instead of keeping a recycled image.
        Bitmap myBitmap = BitmapFactory.decodeFile(imageArrayList.get(position).getFilepath());
        myViewHolder.Img_thumb.setImageBitmap(myBitmap);

        myViewHolder.txt_size.setText("Size : " + imageArrayList.get(position).getSize());

        // A missing file reports lastModified 0, so the row then shows the 1970 epoch in local
        // time.
        File file = new File(imageArrayList.get(position).getFilepath());
        Date lastModDate = new Date(file.lastModified());
        SimpleDateFormat parseFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        try {
            // The US-locale pattern reads back the English text of Date.toString, and format
            // rewrites it as day-month-year with a 12-hour clock; a ParseException leaves the
            // row's earlier date text.
            String date = format.format(parseFormat.parse(lastModDate.toString()));
            if (!TextUtils.isEmpty(date)) {
                myViewHolder.txt_date.setText(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both click listeners capture the position from this bind.
        myViewHolder.btn_share.setOnClickListener(v -> {
            listener.onShareItemClick(imageArrayList.get(position).getFilepath());
        });
        myViewHolder.Img_thumb.setOnClickListener(v -> {
            // Passes the bound position as well as the path.
            listener.onImageItemClick(imageArrayList.get(position).getFilepath(), position);
        });
    }

    @Override
    public int getItemCount() {
        return imageArrayList.size();
    }

    public interface onImageClick {

        void onShareItemClick(String path);

        void onImageItemClick(String filePath, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_size, txt_date;
        ImageView Img_thumb;
        Button btn_share;
        RelativeLayout Relative_share;

        MyViewHolder(View view) {
            super(view);
            txt_size = view.findViewById(R.id.Txt_size);
            txt_date = view.findViewById(R.id.Txt_date);
            Img_thumb = view.findViewById(R.id.Img_thumb);
            btn_share = view.findViewById(R.id.Btn_share);
            // itemView is the view passed to super, so this lookup searches the same row as the
            // others.
            Relative_share = itemView.findViewById(R.id.Relative_share);
        }
    }

}
