/*
 * Button that, when tapped, asks for storage permissions, reads the accounts with their records
 * once, and writes them to an .xls workbook under the external storage root, one sheet per
 * account. The repository is injected through the app component in each constructor. The owning
 * activity must be set with setOwner before a tap, and the click handler is set in
 * onFinishInflate. Success, missing storage and write errors each end in a toast.
 */
package com.lorvivo.app.xxj.component;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.Toast;

import com.lorvivo.app.xxj.App;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.AccountWithRecords;
import com.galtavel.api.model.Record;
import com.common.base.permission.perm.PermissMe;
import com.common.base.utils.DateUtils;
import com.common.base.utils.ExcelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class CmptExportDatqButton extends AppCompatButton {

    /**
     * Package-private so ExportDatqButtonBinder can set it; initInjection asks the app component
     * to fill it.
     */
    StatisticsRepository dataManager;

    /**
     * Activity that scopes the permission request and the LiveData observation; exportToExcel
     * throws if it is unset.
     */
    AppCompatActivity owner;

    public CmptExportDatqButton(Context context) {
        super(context);
        initInjection();
    }

    public CmptExportDatqButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public CmptExportDatqButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInjection();
    }

    /**
     * Runs in every constructor, so the repository is set before any click; App.sInstance must
     * already be assigned.
     */
    private void initInjection() {
        App.sInstance.appComponent.injectExportDataButton(this);
    }

    public void setOwner(AppCompatActivity owner) {
        this.owner = owner;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(view -> exportToExcel());
    }

    /**
     * Column headings in the order each record row is filled below: tags, type category, amount,
     * date and payment account.
     */
    private static String[] exportHeaders = {"标签","类型","金额","时间","支付账户"};

    public void exportToExcel() {
        if(owner == null){
            throw new NullPointerException("owner is null, call setOwner(AppCompatActivity owner)");
        }

        //动态权限获取
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // If a permission is refused, both denial callbacks are empty, so nothing is exported and
        // no message is shown.
        PermissMe.with(owner).requiredPermissions(perms).listener(new PermissMe.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                LiveData<List<AccountWithRecords>> data = dataManager.getBillDao().observeAccountsWithRecords();
                data.observe(owner, accounts -> {
                    // One export a click: later changes to the records do not export again.
                    data.removeObservers(owner);
                    String sdPath = getSDPath();
                    if (sdPath == null) {
                        Toast.makeText(getContext(), "没有可用的手机存储,导出失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The folder is <storage root>/xxj/<today in DATE_PATTERN>/, so exports from
                    // one day share a folder.
                    File exportDir = new File(sdPath + "/xxj/" + DateUtils.formatNow(DateUtils.DATE_PATTERN) + "/");

                    if (!exportDir.exists())
                    {
                        exportDir.mkdirs();
                    }
                    // 打开文件
                    File excelFile = new File(exportDir, "/xxj_"+ DateUtils.currentTimeString() +".xls");

                    // Reused for every account and cleared at the top of each loop, so one sheet
                    // never gets another account's rows.
                    List<List<String>> values = new ArrayList<>();

                    // Prepares the title, header and content formats before any cell uses them.
                    ExcelUtils.initFormats();
                    WritableWorkbook workbook = null;
                    try {
                        int sheetIndex = 0;

                        workbook = Workbook.createWorkbook(excelFile);

                        // Sheets are added in account order, with sheetIndex giving each one the
                        // next position.
                        for(AccountWithRecords account : accounts){
                            values.clear();

                            // 以账户名生成工作表
                            WritableSheet sheet = workbook.createSheet(account.account.accountName, sheetIndex ++);

                            // 设置标题, with the headers in the row below it
                            sheet.addCell(new Label(0, 0, excelFile.getName(), ExcelUtils.titleFormat));
                            for (int i = 0; i < exportHeaders.length; i++) {
                                sheet.addCell(new Label(i, 1, exportHeaders[i], ExcelUtils.headerFormat));
                            }
                            // Only the title row gets its height here; data rows get theirs in the
                            // loop below.
                            sheet.setRowView(0, 340);

                            // 将数据插入表
                            for (Record record : account.records) {
                                List<String> recordsStr = new ArrayList<>();
                                // Drops the text from the last comma on, so "food,lunch," becomes
                                // "food,lunch". A tags value with no comma makes substring throw,
                                // and the export then fails through the catch below.
                                recordsStr.add(record.tags.substring(0, record.tags.lastIndexOf(",")));
                                recordsStr.add(record.typeCategory);
                                // Every value is written as text, the amount included.
                                recordsStr.add(String.valueOf(record.money));
                                recordsStr.add(DateUtils.formatDate(record.createDate));
                                recordsStr.add(record.payment);

                                values.add(recordsStr);
                            }
                            // Data starts at row 2, below the headers. The width passed to setColumnView
                            // grows with text length: up to 5 characters adds 8, longer adds 5.
                            // For example, 4 characters gives 12 and 10 characters gives 15.
                            for (int i = 0; i < values.size(); i++) {
                                List<String> aValue = values.get(i);
                                for (int j = 0; j < aValue.size(); j++) {
                                    // This runs for every cell, so the width a column ends with
                                    // comes from its last data row.
                                    sheet.addCell(new Label(j, i + 2, aValue.get(j), ExcelUtils.contentFormat));
                                    if (aValue.get(j).length() <= 5) {
                                        sheet.setColumnView(j, aValue.get(j).length() +8);
                                    } else {
                                        sheet.setColumnView(j, aValue.get(j).length() + 5);
                                    }
                                }
                                sheet.setRowView(i + 2, 350);
                            }
                        }

                        // 写入执行
                        workbook.write();
                        Toast.makeText(getContext(), "导出到手机存储中文件夹xxj成功", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The user is told, and no half-written file is left.
                        excelFile.delete();
                        Toast.makeText(getContext(), "导出失败", Toast.LENGTH_LONG).show();
                    } finally {
                        // close() runs whenever the workbook was created, even after a failure, and
                        // its own exceptions are only logged.
                        if(workbook != null){
                            try {
                                workbook.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequiredPermissionsDenied(String[] notGrantedPermissions, boolean[] neverReAsk) {

            }

            @Override
            public void onOptionalPermissionsDenied(String[] notGrantedPermissions, boolean[] neverReAsk) {

            }
        }).request();
    }

    /** 获取SD卡路径*/
    private String getSDPath() {
        // sdDir is assigned only when the storage state equals MEDIA_MOUNTED; otherwise the path
        // is null.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断是否有SD卡
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取SD卡的目录
        }
        return sdDir == null ? null : sdDir.toString();
    }
}
