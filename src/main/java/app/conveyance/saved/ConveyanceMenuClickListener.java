/*
 * Handles taps inside a saved-conveyance row. The menu button opens a settings popup, records the
 * row position on the fragment and hands the chosen item to MenuItemClickListener. The bill name
 * text loads the row's bill image from its stored URI into the shared
 * SavedConveyancesFragment.billBitmap. It shows that image in an ImageDialog, or a toast when the
 * image cannot be loaded.
 */
package app.conveyance.saved;

import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import app.dashboard.ImageDialog;

import com.lanretec.localconveyance.R;

import java.io.IOException;

public class ConveyanceMenuClickListener implements ConveyanceAdapter.ItemClickListener {

    public final SavedConveyancesFragment fragment;

    public ConveyanceMenuClickListener(SavedConveyancesFragment f){
        fragment = f;
    }

    @Override
    public void onItemClick(int position, View view) {
        int id = view.getId();
        if(id == R.id.addConveyanceMenuImageButton){
            PopupMenu popup = new PopupMenu(fragment.getContext(), view);
            popup.getMenuInflater().inflate(R.menu.menu_conveyance_settings, popup.getMenu());
            // The position is kept both on the fragment and in the menu listener, which passes it
            // on to handleMenuAction.
            SavedConveyancesFragment.setPosition(fragment, position);
            popup.setOnMenuItemClickListener(new MenuItemClickListener(this, position));
            popup.show();
        }else if(id == R.id.addConveyanceImageNameTextView){
            SavedConveyancesFragment.showProgressOf(fragment);
            // The view
            View dialogView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.bill_image_dialog, null);
            // The builder
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            // Set the view to builder
            builder.setView(dialogView);
            try{
                // Cleared first so that a failed load leaves null and leads to the "Image not
                // available" toast, instead of showing a bitmap left from an earlier row.
                SavedConveyancesFragment.billBitmap = null;
                Uri imageUri = Uri.parse(SavedConveyancesFragment.getConveyances(fragment).get(position).billImage);
                SavedConveyancesFragment.billBitmap =
                        MediaStore.Images.Media.getBitmap(fragment.getContext().getContentResolver(), imageUri);
            }catch (IOException e){
                // An IOException, such as a URI that no longer resolves, is only printed, and the
                // null bitmap below picks the toast.
                e.printStackTrace();
            }
            if (SavedConveyancesFragment.billBitmap != null)
                new ImageDialog(fragment.getContext(), SavedConveyancesFragment.billBitmap).show();
            else
                Toast.makeText(fragment.getContext(), "Image not available",
						Toast.LENGTH_SHORT).show();
            SavedConveyancesFragment.dismissProgressOf(fragment);
        }
    }
}
