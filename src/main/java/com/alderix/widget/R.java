package com.alderix.widget;

public final class R {
	
	private R() {
	}
	
    public static final class dimen {
		private dimen() {
			// Unused
		}
    	
        public static final int widget_margin=0x7f05006f;
    }
    public static final class drawable {
		private drawable() {
			// Unused
		}
    	
        public static final int ic_widget=0x7f06006b;
    }
    public static final class id {
		private id() {
			// Unused
		}
    	
        public static final int widgetLayout=0x7f07007f;
    }
    public static final class layout {
		private layout() {
			// Unused
		}
    	
        public static final int widget=0x7f09002f;
    }
    public static final class string {
		private string() {
			// Unused
		}
    	
        public static final int add_widget=0x7f0c001f;
        public static final int app_name=0x7f0c0020;
        public static final int appwidget_text=0x7f0c0021;
    }
    public static final class xml {
		private xml() {
			// Unused
		}
    	
        public static final int widget_info=0x7f0f0000;
    }
}
