/*
 * Bottom-sheet fragment with one text field. It replaces the layout's title when given a non-empty
 * title. On confirm it passes the trimmed text to the listener and dismisses, and cancel only
 * dismisses.
 */
package com.talvivel.ruidaschool.pcenter.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;

/**
 * Bottom sheet with one text field: the promotion name, or a customer's remark when a title is
 * given. The entered text goes to the listener on confirm.
 */
public class EditNameBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * This is null after the no-argument constructor, which leaves the title view as the layout
     * defines it.
     */
    private String title;
    private NameEditListener listener;

    public EditNameBottomSheetDialog() {
    }

    /**
     * The title is set only here and not saved in arguments, so a fragment recreated by the system
     * loses it.
     */
    public EditNameBottomSheetDialog(String title) {
        this.title = title;
    }

    public void setListener(NameEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pcenter_edit_name_dialog, container, false);
        TextView titleText = view.findViewById(R.id.pcenter_edit_name_title_tv);
        final EditText nameInput = view.findViewById(R.id.pcenter_edit_name_et);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        view.findViewById(R.id.pcenter_edit_name_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.pcenter_edit_name_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No empty check is made here, so an empty or all-space entry reaches the listener
                // as an empty string and callers must validate it.
                if (listener != null) {
                    listener.onNameEntered(nameInput.getText().toString().trim());
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Receives the trimmed text, which may be empty; nothing is called on cancel.
     */
    public interface NameEditListener {
        void onNameEntered(String name);
    }
}
