// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base.utils;

import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;

/** Cell formats for the exported sheets; initFormats must run before they are read. */
public class ExcelUtils {

    public static WritableCellFormat titleFormat;
    public static WritableCellFormat headerFormat;
    public static WritableCellFormat contentFormat;

    public static void initFormats() {
        titleFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD));
        headerFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
        contentFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10));
    }
}
