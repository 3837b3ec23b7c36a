/*
 * Feeds an auto-sliding image banner in which each page shows one SliderData image that Picasso
 * downloads from its URL. If the download fails, the same ImageView is loaded with the bundled
 * logo drawable instead. The page count is the size of the list given to the constructor.
 */
package in.peldeto.zennotor.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.peldeto.zennotor.Model.SliderData;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    public final List<SliderData> sliderDataList;
    public SliderAdapter(ArrayList<SliderData> sliderDataList) {
        this.sliderDataList = sliderDataList;
    }

    @Override
    public int getCount() {
        return sliderDataList.size();
    }

    public class SliderAdapterViewHolder extends ViewHolder {

        public ImageView sliderImage;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            sliderImage = itemView.findViewById(R.id.myimage);
        }
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // The inflater comes from parent.getContext() because this adapter keeps no context of its
        // own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_slider_layout, null);
        return new SliderAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder viewHolder, final int position) {
        SliderData sliderData = sliderDataList.get(position);
        Picasso.get().load(sliderData.getImgUrl()).into(viewHolder.sliderImage,new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                // On any load error, such as a bad URL or no network, the logo replaces the image.
                Picasso.get().load(R.drawable.logo).into(viewHolder.sliderImage);
            }
        });
    }

}
