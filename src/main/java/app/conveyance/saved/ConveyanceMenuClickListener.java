package app.conveyance.saved;

import a.b.g.h.Da;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import app.dashboard.ImageDialog;

import com.lanretec.localconveyance.R;

import java.io.IOException;

/**
 * Row click handler: the menu button opens the settings popup and the image name opens the bill
 * image.
 */
public class ConveyanceMenuClickListener implements ConveyanceAdapter.ItemClickListener {

    public final SavedConveyancesFragment fragment;

    public ConveyanceMenuClickListener(SavedConveyancesFragment f){
        fragment = f;
    }

    @Override
    public void onItemClick(int position, View view) {
        int id = view.getId();
        if(id == R.id.addConveyanceMenuImageButton){
            Da popup = new Da(fragment.getContext(), view);
            new a.b.g.g.f_2(popup.a_5).inflate(R.menu.menu_conveyance_settings, popup.b);
            // The position is saved on the fragment before the popup shows and is also given to
            // MenuItemClickListener.
            fragment.setPosition(position);
            popup.d = new MenuItemClickListener(this, position);
            popup.c.e();
        }else if(id == R.id.addConveyanceImageNameTextView){
            fragment.showProgressOf();
            // The view
            View v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.bill_image_dialog, null);
            // The builder
            a.b.g.a.l.a_2 mBuilder = new a.b.g.a.l.a_2(fragment.getContext());
            // Set the view to builder
            mBuilder.a(v);
            try{
                // Cleared first so a failed load shows "Image not available" and not the previous
                // row's bill.
                SavedConveyancesFragment.billBitmap = null;
                Uri imageUri = Uri.parse(fragment.getConveyances().get(position).imageUri);
                SavedConveyancesFragment.billBitmap =
                        MediaStore.Images.Media.getBitmap(fragment.getContext().getContentResolver(), imageUri);
            }catch (IOException e){
                e.printStackTrace();
            }
            if (SavedConveyancesFragment.billBitmap != null)
                new ImageDialog(fragment.getContext(), SavedConveyancesFragment.billBitmap).show();
            else
                Toast.makeText(fragment.getContext(), "Image not available",
						Toast.LENGTH_SHORT).show();
            // Runs on both paths, whether or not the image was shown.
            fragment.dismissProgressOf();
        }
    }
}
