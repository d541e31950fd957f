/*
 * Adds or edits one cost type, made of a name and a memo, chosen by the "flag" extra: 0 adds, and
 * 1 loads an existing id, name and comment for editing. Right_Title rejects an empty trimmed name,
 * checks for a duplicate through Check_Name against every cost name in the database, then inserts
 * or updates, sets result 11 and finishes. A duplicate keeps the screen open and shows a toast.
 * onCreateDialog handles a delete confirmation (id 1) and a delete-failure notice (id 2).
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class E04A_AddCostType extends Activity {

    private EditText costtype_value, memo_value;
    /**
     * 0 adds and 1 edits. Any other value skips the database write in Right_Title but still
     * finishes with result 11.
     */
    private int flag = 0;
    private int cost_bm;
    /**
     * costtype_update keeps the name loaded for editing, so Check_Name can accept an unchanged
     * name.
     */
    private String costtype, memo, costtype_update;
    private Z02_GetDb mDb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addcosttype);
        TextView title = (TextView) this.findViewById(R.id.txt_center);
        title.setText(R.string.txt_55);

        mDb = Z03_Application.getInstance().mDb;

        Bundle bundle = this.getIntent().getExtras();
        flag = bundle.getInt("flag");
        costtype_value = (EditText) this.findViewById(R.id.costtype_value);

        memo_value = (EditText) this.findViewById(R.id.memo_value);

        if (flag == 1) {
            // cost_bm is read only in edit mode and stays 0 when adding.
            cost_bm = bundle.getInt("cost_bm");
            costtype_update = bundle.getString("cost_name");
            costtype = costtype_update;
            memo = bundle.getString("comment");
            costtype_value.setText(costtype);
            memo_value.setText(memo);
        }

    }

    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED.
     */
    public void Left_Title(View view) {
        finish();
    }

    public void Center_Title(View view) {

    }

    public void Right_Title(View view) {

        costtype = costtype_value.getText().toString().trim();
        memo = memo_value.getText().toString();
        if(costtype == null||costtype.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.zero_prompt), Toast.LENGTH_SHORT).show();
        }
        else {
            // The duplicate check compares the trimmed text, which is also what gets
            // stored.
            boolean check_result = Check_Name(costtype);
            if(check_result) {
                switch (flag) {
                    case 0: {
                        // The array order must match what InsertCostInfo expects. A failed insert
                        // shows no toast but still finishes with result 11.
                        boolean result = mDb.InsertCostInfo(new Object[] {
                                costtype.trim(),"S" , memo });
                        if(result) {
                            String add = (getResources().getString(R.string.addcostinfo_prompt));
                            Toast.makeText(this ,add ,Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 1: {
                        boolean result = mDb.UpdateCostInfo(new Object[] {
                                costtype.trim(), memo, cost_bm });
                        if(result) {
                            String update = (getResources().getString(R.string.updatecostinfo_prompt));
                            Toast.makeText(this ,update ,Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
                // 11 is returned whether or not the write succeeded.
                setResult(11);
                finish();
            }else {
                Toast.makeText(this ,getResources().getString(R.string.carname_toast1)  ,Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Returns false if the name is already used by another cost type
    private boolean Check_Name(String costtype1){
        boolean istrue = true;
        // Reads every stored cost name on each call.
        String[] costname = mDb.GetCostInfoName();

        // "-1" in the first slot is treated as an empty list, so any name passes. An empty array
        // would throw at costname[0].
        if(costname[0].equals("-1")){
        }else{
            for(int i = 0; i < costname.length; i++){
                switch (flag) {
                    case 0: {
                        if (costtype1.equals(costname[i])){
                            istrue = false;
                            i = costname.length;
                        }
                        break;
                    }
                    case 1: {
                        // In edit mode an unchanged name passes without any comparison, and a
                        // changed name fails if it matches any stored name. For example, editing
                        // "Fuel" and leaving it as "Fuel" returns true.
                        if (!costtype1.equals(costtype_update)){
                            if(costtype1.equals(costname[i])){
                                istrue = false;
                                i = costname.length;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return istrue;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Both builders show their AlertDialog themselves and return null, so this method returns
        // null for every id.
        switch (id) {
            case 1:
                dialog = buildDialog1(this);
                break;
            case 2:
                dialog = buildDialog2(this);
                break;
        }
        return dialog;
    }

    private Dialog buildDialog1(final E04A_AddCostType AddCostInfo) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichdialog) {
                                dialog.dismiss();
                                // The record is deleted by cost_bm, and the screen finishes with
                                // result 11 whether or not the delete succeeded.
                                boolean result = mDb.DeleteCostInfo(new Object[] { cost_bm });
                                if(result) {
                                    Toast.makeText(E04A_AddCostType.this, getResources().getString(R.string.deletecostinfo_prompt),Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(E04A_AddCostType.this, getResources().getString(R.string.deletecostinfo_prompt_fail),Toast.LENGTH_LONG).show();
                                }
                                setResult(11);
                                finish();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
        return null;
    }

    private Dialog buildDialog2(final E04A_AddCostType AddCostInfo) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.fail_prompt)
                .setMessage(R.string.deletefail_message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichdialog) {
                                // Only closes the notice and leaves the screen open.
                                dialog.dismiss();
                            }
                        }).show();
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
