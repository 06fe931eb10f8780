/*
 * Gathers the module's Android resource identifiers into one holder. They are split by resource
 * kind into nested classes whose public static final int fields take their values from the
 * matching R entries. Each holder has a private constructor, so none is instantiated and only the
 * static fields are used. StyleableIds differs from the rest: besides the attribute array, it
 * holds plain index numbers for reading a TypedArray obtained with that array.
 */
package com.obdera.basemodule;

public final class ResourceIds {

	/**
	 * Private so the outer holder cannot be instantiated; it exists only to scope the nested
	 * classes.
	 */
	private ResourceIds() {

	}

	/**
	 * A name here such as corner_color refers to an attr resource, which is a different id from
	 * the color resource of the same name in ColorIds.
	 */
	public static final class AttrIds {
		public static final int corner_color = R.attr.corner_color;
		public static final int frame_color = R.attr.frame_color;
		public static final int label_text = R.attr.label_text;
		public static final int label_text_color = R.attr.label_text_color;
		public static final int label_text_size = R.attr.label_text_size;
		public static final int laser_color = R.attr.laser_color;
		public static final int mask_color = R.attr.mask_color;
		public static final int result_color = R.attr.result_color;
		public static final int result_point_color = R.attr.result_point_color;

		private AttrIds() {

		}
	}

	/**
	 * Color resource ids; the values are ids to resolve through Resources, not ARGB colors
	 * themselves.
	 */
	public static final class ColorIds {
		public static final int blue_249ff6 = R.color.blue_249ff6;
		public static final int blue_30b7f1 = R.color.blue_30b7f1;
		public static final int corner_color = R.color.corner_color;
		public static final int laser_color = R.color.laser_color;
		public static final int result_point_color = R.color.result_point_color;
		public static final int result_view = R.color.result_view;
		public static final int viewfinder_frame = R.color.viewfinder_frame;
		public static final int viewfinder_mask = R.color.viewfinder_mask;

		private ColorIds() {

		}
	}

	public static final class DrawableIds {
		public static final int qr_scan_line = R.drawable.qr_scan_line;
		public static final int scan_icon_help = R.drawable.scan_icon_help;
		public static final int scan_icon_light = R.drawable.scan_icon_light;
		public static final int title_new_message = R.drawable.title_new_message;
		public static final int titleright_textcolor_selector = R.drawable.titleright_textcolor_selector;

		private DrawableIds() {

		}
	}

	/**
	 * Layout ids; navigation_bar here names a layout and is distinct from ViewIds.navigation_bar,
	 * which names a view id.
	 */
	public static final class LayoutIds {
		public static final int activity_camera = R.layout.activity_camera;
		public static final int activity_capture = R.layout.activity_capture;
		public static final int navigation_bar = R.layout.navigation_bar;

		private LayoutIds() {

		}
	}

	public static final class RawIds {
		public static final int beep = R.raw.beep;

		private RawIds() {

		}
	}

	/**
	 * String ids; resolve them with getString, since the ints are ids and not text.
	 */
	public static final class StringIds {
		public static final int app_name = R.string.app_name;
		public static final int frame_request_camera_msg = R.string.frame_request_camera_msg;
		public static final int frame_request_camera_title_msg = R.string.frame_request_camera_title_msg;
		public static final int frame_scan_help = R.string.frame_scan_help;
		public static final int frame_scan_light = R.string.frame_scan_light;
		public static final int frame_scan_open_camera = R.string.frame_scan_open_camera;
		public static final int frame_scan_tips = R.string.frame_scan_tips;

		private StringIds() {

		}
	}

	/**
	 * The array lists the attr ids, and each index constant gives the position of one attribute
	 * inside that array. A TypedArray from obtainStyledAttributes with this array is read at these
	 * positions.
	 */
	public static final class StyleableIds {
		public static final int[] ViewfinderView = R.styleable.ViewfinderView;
		/**
		 * The index values are literals rather than taken from R.styleable, so they stay right
		 * only while the array keeps the same 32 entries in the same order. They run 0 to 31 in
		 * sorted name order: cornerColor is 0 and corner_color is 3, because upper-case letters
		 * sort before the underscore.
		 */
		public static final int ViewfinderView_cornerColor = 0;
		public static final int ViewfinderView_cornerRectHeight = 1;
		public static final int ViewfinderView_cornerRectWidth = 2;
		public static final int ViewfinderView_corner_color = 3;
		public static final int ViewfinderView_frameColor = 4;
		public static final int ViewfinderView_frameHeight = 5;
		public static final int ViewfinderView_frameLineWidth = 6;
		public static final int ViewfinderView_frameRatio = 7;
		public static final int ViewfinderView_frameWidth = 8;
		public static final int ViewfinderView_frame_color = 9;
		public static final int ViewfinderView_gridColumn = 10;
		public static final int ViewfinderView_gridHeight = 11;
		public static final int ViewfinderView_labelText = 12;
		public static final int ViewfinderView_labelTextColor = 13;
		public static final int ViewfinderView_labelTextLocation = 14;
		public static final int ViewfinderView_labelTextPadding = 15;
		public static final int ViewfinderView_labelTextSize = 16;
		public static final int ViewfinderView_label_text = 17;
		public static final int ViewfinderView_label_text_color = 18;
		public static final int ViewfinderView_label_text_size = 19;
		public static final int ViewfinderView_laserColor = 20;
		public static final int ViewfinderView_laserStyle = 21;
		public static final int ViewfinderView_laser_color = 22;
		public static final int ViewfinderView_maskColor = 23;
		public static final int ViewfinderView_mask_color = 24;
		public static final int ViewfinderView_resultPointColor = 25;
		public static final int ViewfinderView_result_color = 26;
		public static final int ViewfinderView_result_point_color = 27;
		public static final int ViewfinderView_scannerAnimationDelay = 28;
		public static final int ViewfinderView_scannerLineHeight = 29;
		public static final int ViewfinderView_scannerLineMoveDistance = 30;
		public static final int ViewfinderView_showResultPoint = 31;

		private StyleableIds() {

		}
	}

	/**
	 * Id resources; each is a unique int within the app, so ids can be compared with ==, and those
	 * set on views in the layouts above are found with findViewById.
	 */
	public static final class ViewIds {
		public static final int auto_focus = R.id.auto_focus;
		public static final int bar_left = R.id.bar_left;
		public static final int bar_right = R.id.bar_right;
		public static final int bar_title = R.id.bar_title;
		public static final int decode = R.id.decode;
		public static final int decode_failed = R.id.decode_failed;
		public static final int decode_succeeded = R.id.decode_succeeded;
		public static final int encode_failed = R.id.encode_failed;
		public static final int encode_succeeded = R.id.encode_succeeded;
		public static final int gridview = R.id.gridview;
		public static final int ivPoint = R.id.ivPoint;
		public static final int launch_product_query = R.id.launch_product_query;
		public static final int ll_navigation_bar = R.id.ll_navigation_bar;
		public static final int navigation_bar = R.id.navigation_bar;
		public static final int quit = R.id.quit;
		public static final int restart_preview = R.id.restart_preview;
		public static final int return_scan_result = R.id.return_scan_result;
		public static final int scan_help_txt = R.id.scan_help_txt;
		public static final int scrollview = R.id.scrollview;
		public static final int search_book_contents_failed = R.id.search_book_contents_failed;
		public static final int search_book_contents_succeeded = R.id.search_book_contents_succeeded;
		public static final int surfaceview = R.id.surfaceview;
		public static final int tv_open_light = R.id.tv_open_light;
		public static final int tv_scan_desc = R.id.tv_scan_desc;
		public static final int viewfinderview = R.id.viewfinderview;
		public static final int webview = R.id.webview;

		private ViewIds() {

		}
	}
}
