/*
 * Bottom-sheet fragment with two rows: the album row calls the listener and then dismisses, and
 * the cancel row only dismisses.
 */
package com.talvivel.ruidaschool.pcenter.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;

/**
 * Bottom sheet offering "choose from album"; the screen opens the picker in the listener.
 */
public class ChoosePicBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * This is not saved in any Bundle. After the system recreates the fragment it is null until
     * setListener is called again, and the album tap then only dismisses.
     */
    private AlbumPickListener listener;

    public void setListener(AlbumPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is built, for
        // BottomSheetEdit to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pcenter_choose_pic_dialog, container, false);
        view.findViewById(R.id.pcenter_choose_pic_album_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the sheet is still attached.
                if (listener != null) {
                    listener.onChosen();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.pcenter_choose_pic_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * There is a single callback; cancelling reports nothing to the screen.
     */
    public interface AlbumPickListener {
        void onChosen();
    }
}
