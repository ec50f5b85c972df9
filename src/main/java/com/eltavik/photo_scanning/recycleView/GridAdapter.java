/*
 * Binds a list of PhotoPathModel items to a RecyclerView using one of three layouts, chosen by the
 * resource passed in. The grid layout sizes photo cells to thirds of a given width. The preview
 * layout shows the clipped image, rotated, in a DragImageView. The list layout shows folders in
 * half-width cells with a photo count read from SQLite. The isHideImg flag controls both the
 * selection indicator and whether Glide uses its caches. Clicks, long presses and the more button
 * are forwarded to an OnItemClickListener with the holder's position at click time.
 */
package com.eltavik.photo_scanning.recycleView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltavik.photo_scanning.R;
import com.eltavik.photo_scanning.sqlite.PhotoPathModel;
import com.eltavik.photo_scanning.sqlite.SqliteOperation;
import com.eltavik.photo_scanning.view.DragImageView;

import java.io.File;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    private Context context;
    private List<PhotoPathModel> orderList;
    /**
     * Inflated for every item and compared against the three layout IDs during binding to pick a
     * branch; any other layout gets only thumbnail loading and the listeners.
     */
    private int resorceView;
    /**
     * Defaults to true. When true, the indicator is hidden and thumbnails load with memory and
     * disk caches skipped; when false, the indicator is shown and Glide's default caching applies.
     */
    private boolean isHideImg = true;
    private OnItemClickListener onItemClickListener;
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Total width the cell sizes are derived from; it is the only size the constructor stores.
     */
    int width;

    /**
     * Keeps the caller's list object itself, so removals made here also change the caller's list.
     */
    public GridAdapter(Context context, List<PhotoPathModel> orderList, int resorceView,int width,int height){

        this.context = context;
        this.orderList = orderList;
        this.resorceView = resorceView;
        this.width=width;
    }

    /**
     * Swaps the list and redraws everything; a null list shows zero items.
     */
    public void updateData(List<PhotoPathModel> data){
        this.orderList=data;
        notifyDataSetChanged();
    }
    /**
     * Checks only that the list is non-empty, not that the position is in range, unlike delete.
     */
    public void deleteItem(int position){
        if (orderList != null && !orderList.isEmpty()){
            orderList.remove(position);
            notifyItemRemoved(position);
        }
    }
    public  void  setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(resorceView, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final PhotoPathModel dataModel = orderList.get(position);
        if(dataModel!=null){

            // One-based position, so pos 3, 6, 9 and so on mark every third cell.
            int pos = position+1;
            if(resorceView== R.layout.gride_items){

                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // With width 1080, every cell is 310 high; pos 1 and 2 get 355 wide and pos 3 gets
                // 360.
                params.height = width/3-50;
                if(pos%3==0){
                    params.width = width/3;
                }else {
                    params.width = width/3-5;
                }
                holder.itemView.setLayoutParams(params);

                if (isHideImg()){
                    holder.deleteImg.setVisibility(View.GONE);
                }else {
                    holder.deleteImg.setVisibility(View.VISIBLE);
                }
            }else if(resorceView== R.layout.grid_preview) {
                try {
                    // The preview bypasses both Glide caches and sets the bitmap directly on the
                    // DragImageView through a SimpleTarget. A rebound holder drops its earlier
                    // load first, so a late one cannot show the photo it was bound to before.
                    if (holder.loading != null) {
                        Glide.clear(holder.loading);
                    }
                    holder.loading = Glide.with(context).load(dataModel.getClipImage()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            holder.dragImageView.setImageBitmap(resource);
                        }
                    });
                    // The stored angle is applied at once. A nonzero angle is also animated over
                    // 300 ms from 90 degrees less, e.g. 180 animates from 90 to 180. An angle of
                    // zero gets no animation.
                    holder.dragImageView.setRotation(dataModel.getRotate());
                    if(dataModel.getRotate()!=0){
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.dragImageView, "rotation", dataModel.getRotate()-90, dataModel.getRotate());
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                    }
                }catch (OutOfMemoryError e){
                    holder.dragImageView.setImageBitmap(null);
                }
            }else if(resorceView== R.layout.list_items){
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // With width 1080, cells are 490 high; even pos gets 540 wide and odd pos gets
                // 535.
                params.height = width/2-50;
                if(pos%2==0){
                    params.width = width/2;
                }else {
                    params.width = width/2-5;
                }
                holder.itemView.setLayoutParams(params);

                // Opens the database on every bind and counts the imagePath rows whose FoldersName
                // equals this item's folder; a null result counts as 0.
                SqliteOperation sqliteOperation = new SqliteOperation(context);
                List<PhotoPathModel> list = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[] {dataModel.getFoldersname()});

                String nameStr = dataModel.getFoldersname();
                String numberStr = (list!=null?list.size():0)+" "+context.getString(R.string.photos);
                holder.numberText.setText(numberStr);
                if (isHideImg()){
                    holder.deleteImg.setVisibility(View.GONE);
                }else {
                    // Position 0 never shows the indicator, and below it is labelled with the
                    // mu_photos string and has its more button hidden.
                    if(position!=0){
                        holder.deleteImg.setVisibility(View.VISIBLE);
                    }else {
                        holder.deleteImg.setVisibility(View.GONE);
                    }

                }
                if(position==0){
                    holder.nameText.setText(context.getString(R.string.mu_photos));
                    holder.moreImgBtn.setVisibility(View.GONE);
                }else {
                    holder.nameText.setText(nameStr);
                    holder.moreImgBtn.setVisibility(View.VISIBLE);
                }
            }

            // Covers the grid and list layouts. An existing file is loaded directly, a non-empty
            // path without a file gets the image02 drawable, and an empty path gets the
            // image_nophotos drawable.
            if(resorceView!= R.layout.grid_preview){

                try{
                    File file = new File(dataModel.getClipImage());
                    if(file.exists()&&file.isFile()) {
                        if (isHideImg()) {
                            Glide.with(context).load(dataModel.getClipImage()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);
                        } else {
                            Glide.with(context).load(dataModel.getClipImage()).into(holder.imageView);
                        }
                    }else if(dataModel.getClipImage().length()>0){
                        if (isHideImg()){
                            Glide.with(context).load(R.mipmap.image02).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);
                        }else {
                            Glide.with(context).load(R.mipmap.image02).into(holder.imageView);
                        }
                    }else {
                        if (isHideImg()){
                            Glide.with(context).load(R.mipmap.image_nophotos).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);
                        }else {
                            Glide.with(context).load(R.mipmap.image_nophotos).into(holder.imageView);
                        }
                    }
                }catch (OutOfMemoryError e){
                    holder.imageView.setImageBitmap(null);
                }

                // The indicator's icon follows isSelect whether or not the indicator is visible.
                if(dataModel.isSelect()){
                    holder.deleteImg.setImageResource(R.mipmap.image_selected);
                }else {
                    holder.deleteImg.setImageResource(R.mipmap.image_nor);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Read at click time rather than captured at bind time, so after removals
                        // the listener gets the item's current position.
                        int pos = holder.getLayoutPosition();
                        //基于item布局的点击事件
                        onItemClickListener.onItemClick(holder, pos);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        int pos = holder.getLayoutPosition();
                        //基于item布局的点击事件
                        onItemClickListener.onItemLongClick(holder.itemView, pos);
                    }
                    // Returning true consumes the long press, so a plain click does not fire as
                    // well.
                    return true;
                }
            });

            // Null when the inflated layout has no more_imgBtn view.
            if(holder.moreImgBtn!=null){
                holder.moreImgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            int pos = holder.getLayoutPosition();
                            onItemClickListener.onItemMoreImageBtton(pos);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    /**
     * Looks up every view ID regardless of layout; IDs missing from the layout give null fields,
     * so each bind branch touches only the views its own layout has.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText,numberText;
        private ImageView deleteImg;
        private ImageButton moreImgBtn;
        private DragImageView dragImageView;
        /**
         * Last preview load target, cleared before the next preview load on this holder.
         */
        private SimpleTarget<Bitmap> loading;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            nameText = itemView.findViewById(R.id.name_text);
            numberText = itemView.findViewById(R.id.number_text);
            deleteImg = itemView.findViewById(R.id.select_image);
            moreImgBtn = itemView.findViewById(R.id.more_imgBtn);
            dragImageView = itemView.findViewById(R.id.drag_image);
        }

        public ImageView getDeleteImg() {
            return deleteImg;
        }

        public void setDeleteImg(ImageView deleteImg) {
            this.deleteImg = deleteImg;
        }
    }

    /**
     * Out-of-range positions are ignored; a null list gives a count of 0, so it returns early too.
     */
    public void delete(int position){
        if (position < 0 || position >= getItemCount()){
            return;
        }
        orderList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Does not notify the adapter, so visible rows change only after the caller refreshes them.
     */
    public void setHideImg(boolean hideImg) {
        isHideImg = hideImg;
    }

    public boolean isHideImg() {
        return isHideImg;
    }

    /**
     * Item clicks pass the holder, long presses pass the item view, and the more button passes
     * only the position.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder view, int position);
        void onItemLongClick(View view, int position);
        void onItemMoreImageBtton(int position);
    }
}
