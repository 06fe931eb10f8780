/*
 * Drawing toolbar view that inflates its own layout and relays clicks from its drag, text and
 * delete buttons, and from the embedded colour menu, to one MenuListener. The drag and colour
 * buttons work as a mutually exclusive pair: choosing one deselects the other, and both setSelect
 * methods report the new state to the listener. Colour and thickness picks from the colour menu
 * pass straight through. setSelectBtnSelected and setPenBtnSelected change only the selected look
 * and fire no callback, which suits syncing state from outside.
 */
package com.tortavo.classcommonlib.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavo.classcommonlib.R;
import com.tortavo.classcommonlib.menu.color.ColorMenu;
import com.tortavo.classcommonlib.menu.color.ColorMenuClickListener;
import com.tortavo.classcommonlib.menu.color.ColorSelectListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class Menu extends RelativeLayout{

    private ImageView btn_drag;//拖动按钮
    private ImageView btn_text;//文字按钮
    private ImageView btn_dele;//删除按钮
    private ColorMenu colorMenu;

    private MenuListener menuListener;

    public Menu(Context context) {
        super(context);
        init(context);
    }

    public Menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Menu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    /**
     * All three constructors end here. The ids are looked up after inflating into this view, so
     * layout_menu must contain every one of them.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_menu,this);

        btn_drag = findViewById(R.id.btn_drag);
        btn_text = findViewById(R.id.btn_text);
        btn_dele = findViewById(R.id.btn_dele);
        colorMenu = findViewById(R.id.colorMenu);

        // Runs before setMenuListener can be called, so the default colour reaches the colour menu
        // without notifying any listener.
        setPaintDefaultColor(1);
        initListener();

    }


    private void initListener(){

        colorMenu.setColorMenuClickListener(new ColorMenuClickListener() {
            @Override
            public void onColorMenuClick() {
                // Drag is cleared before color is selected, so the listener gets
                // onDragBtnClick(false) before onColorBtnClick.
                setSelectDragBtn(false);
                setSelectColorBtn(true);
            }
        });

        colorMenu.setColorSelectListener(new ColorSelectListener() {
            @Override
            public void onChoose(int color) {
                // Every relay checks for a listener, so events raised before setMenuListener are
                // dropped rather than queued.
                if(menuListener!=null){
                    menuListener.onColorChoose(color);
                }
            }

            @Override
            public void onThickness(int thickness) {
                if(menuListener!=null){
                    menuListener.onThickness(thickness);
                }
            }
        });

        btn_drag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour menu is closed and the colour button deselected before drag is
                // selected. The listener therefore receives onColorBtnClick(false) and then
                // onDragBtnClick(true).
                colorMenu.disColorMenu();
                setSelectColorBtn(false);
                setSelectDragBtn(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuListener!=null){
                    menuListener.onTextBtnClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_dele.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuListener!=null){
                    menuListener.onDeleBtnClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Unlike setPenBtnSelected, this always calls onColorBtnClick, including when select is false.
     * The drag and colour click handlers rely on that to report the deselection of the other
     * button.
     */
    public void setSelectColorBtn(boolean select){
        colorMenu.getColorMenuBtn().setSelected(select);
        if (menuListener!=null){
            menuListener.onColorBtnClick(select);
        }
    }

    public void setSelectDragBtn(boolean select){
        btn_drag.setSelected(select);
        if (menuListener!=null){
            menuListener.onDragBtnClick(select);
        }
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }


    public void setSelectBtnSelected(boolean selected){
        btn_drag.setSelected(selected);

    }
    public void setPenBtnSelected(boolean selected){
        colorMenu.getColorMenuBtn().setSelected(selected);
    }
    public void setPaintDefaultColor(int penColor){
        colorMenu.setPaintDefaultColor(penColor);
    }

    public interface MenuListener {
        void onColorBtnClick(boolean selected);

        void onColorChoose(int color);

        void onThickness(int index);//粗细回调 0，1，2，3

        void onDragBtnClick(boolean selected);

        void onTextBtnClick();

        void onDeleBtnClick();

    }


}
