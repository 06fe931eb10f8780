/*
 * Bottom-sheet fragment with name and phone fields. It pre-fills the name when constructed with
 * one. On confirm it trims both fields, rejects an empty name with a toast, and otherwise passes
 * name and phone to the listener before dismissing.
 */
package com.talvivel.ruidaschool.pcenter.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;

/**
 * Bottom sheet to add a template (empty name) or rename one: template name and contact phone.
 */
public class EditModuleBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * This is set only by a constructor and not stored in the fragment arguments. A fragment
     * rebuilt through the no-argument constructor therefore starts with an empty name.
     */
    private final String moduleName;
    private ModuleEditListener listener;

    /**
     * The empty string fails the TextUtils check in onCreateView, so the name field starts blank.
     */
    public EditModuleBottomSheetDialog() {
        this("");
    }

    public EditModuleBottomSheetDialog(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setListener(ModuleEditListener listener) {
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
        View view = inflater.inflate(R.layout.pcenter_edit_module_dialog, container, false);
        final EditText nameInput = view.findViewById(R.id.pcenter_edit_module_name_et);
        final EditText phoneInput = view.findViewById(R.id.pcenter_edit_module_phone_et);
        // Both null and empty skip pre-filling, so the field keeps the layout's own content.
        if (!TextUtils.isEmpty(moduleName)) {
            nameInput.setText(moduleName);
        }
        view.findViewById(R.id.pcenter_edit_module_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.pcenter_edit_module_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes before the check, so a name of only spaces counts as empty, and "
                // A  " is sent as "A".
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(v.getContext(), R.string.pcenter_module_name_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    // The phone is only trimmed and never checked, so it may be empty.
                    listener.onEdited(name, phoneInput.getText().toString().trim());
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Receives the trimmed name, which is never empty, and the trimmed phone, which may be empty.
     */
    public interface ModuleEditListener {
        void onEdited(String name, String phone);
    }
}
