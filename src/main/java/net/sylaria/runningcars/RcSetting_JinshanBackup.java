/*
 * Lists the backup files in the root folder of a cloud account through the KPManager open API and
 * lets the user upload the current database as a new timestamped backup, or restore, delete or
 * mail a chosen one. Each remote call sets iRequestCode first and shares the single callback kpcb,
 * which uses that code to tell uploads, restores, deletes and sends apart. The callback also reads
 * filename_selected and xh_selected, which the click handlers set beforehand. A progress dialog is
 * shown for every request and dismissed in the callback, and the click listeners ignore taps while
 * it is showing. A restore downloads into a side file, validates it, and only then copies it over
 * the live database and reopens it.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.kuaipan.android.sdk.KPManager;
import cn.kuaipan.android.sdk.net.KPCallback;
import cn.kuaipan.android.sdk.net.KPCallbackAdapter;
import cn.kuaipan.android.sdk.net.KPException;
import cn.kuaipan.client.model.KuaipanFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RcSetting_JinshanBackup extends Activity {

	/**
	 * New backups are named file_head + yyyyMMddHHmm + file_end. The five-character prefix is what
	 * lets the upload callback cut the year, month and day out of the name by fixed index.
	 */
	private static final String file_end=".rcf";
	private static final String file_head="Rcbak";
	private OilAdapter adapter;
	/**
	 * Holds one map per listed file, with keys "filename" and "filedate" (yyyy-MM-dd). The adapter
	 * reads it directly, so list positions are indexes into it.
	 */
	private ArrayList<HashMap<String, Object>> backup_item;
	private String db_file_path;
	private ListView list;
	private Z02_GetDb mDb;
	private ProgressDialog progressDlg = null;
	/**
	 * Set to 1 for upload, 2 for restore, 3 for delete and 4 for a download to mail. It is
	 * assigned just before each remote call so kpcb knows which result it is handling.
	 */
	private int iRequestCode = 0;
	/**
	 * Name of the remote file the current request works on. It is set by an item tap, or by
	 * backup_Current_DB for a new upload.
	 */
	private String filename_selected=null;
	/**
	 * A value of 1 hides the new-backup action, and after a successful restore it sends the user
	 * on to the main screen.
	 */
	private int flag;
	/**
	 * List position of the tapped file; a successful delete removes this index from backup_item.
	 */
	private int xh_selected=0;
	/**
	 * Becomes true once a restore succeeds with flag 1. Pressing Back then reports result 99 to
	 * the caller.
	 */
	private boolean restore_ok=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The launching intent must carry an extras bundle. An absent "flag" key reads as 0, which
		// shows the new-backup action.
		flag = this.getIntent().getExtras().getInt("flag");
		setContentView(R.layout.rcsetting_jinshanbackup);
		// Shares the application-wide database helper. A restore replaces both this field and the
		// application's copy.
		mDb = Z03_Application.getInstance().mDb;
		db_file_path = mDb.GetPath();
		list = (ListView) findViewById(R.id.list);
		TextView newitem = (TextView)findViewById(R.id.newitem);
		if (flag == 1) {
			newitem.setVisibility(View.GONE);
		} else {
			newitem.setVisibility(View.VISIBLE);
			newitem.setOnClickListener(newitemlistener);
		}
		backup_item = new ArrayList<HashMap<String, Object>>();
		adapter = new OilAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(fileitemlistener);
		// The list stays hidden until the listing returns at least one file.
		list.setVisibility(View.GONE);
		LinearLayout llLeft=(LinearLayout)findViewById(R.id.left);
		LinearLayout llRight=(LinearLayout)findViewById(R.id.right);
		ImageView costtype=(ImageView)findViewById(R.id.rightview);
		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_center)).setText(R.string.txt_jinshan);
		costtype.setImageResource(R.drawable.bu_unlock);
		// Listing starts at once; the indeterminate progress dialog blocks item taps until it
		// finishes.
		get_ListView();
	}
	
	public void Left_Title(View view) {
		this.finish();
	}
	public void Center_Title(View view) {
	}
	/**
	 * The right title area asks before clearing the stored cloud credentials.
	 */
	public void Right_Title(View view) {
		logout_confirm_dialog();
	}

	// Get the backup file names from Kuaipan
	private void get_ListView() {
		CharSequence strDialogTitle = getResources().getString(
				R.string.dialog_prompt_title);
		CharSequence strDialogBody = getResources().getString(
				R.string.dialog_update_msg);
		progressDlg = ProgressDialog.show(this, strDialogTitle, strDialogBody,
				true);
		KPManager.getOpenAPI().metadata("/", true,
				new KPCallbackAdapter() {

					public void onSuccess(Object obj) {
						final KuaipanFile file = (KuaipanFile) obj;
						// The result is applied through runOnUiThread because it touches the
						// dialog, the adapter's data and the views.
						runOnUiThread(new Runnable() {
							public void run() {
								progressDlg.dismiss();
								List<KuaipanFile> listFile = file.files;
								
								for (int i = 0; i < listFile.size(); i++) {
									// Only entries without a child list become rows; entries that
									// carry one are skipped.
									if (listFile.get(i).files == null){
										String filename = listFile.get(i).name;
										Calendar calFile = Calendar.getInstance();
										calFile.setTime(listFile.get(i).modify_time);
										// Calendar months are zero-based, hence the +1. For
										// example, a modify time in March gives MONTH 2, which is
										// printed as "03".
										String filedate = String.format (Locale.getDefault(), "%04d-%02d-%02d",
												calFile.get(Calendar.YEAR),
												calFile.get(Calendar.MONTH)+1,
												calFile.get(Calendar.DATE));
										HashMap<String, Object> itemmap = new HashMap<String, Object>();
										itemmap.put("filename", filename);
										itemmap.put("filedate", filedate);
										// Rows keep the order the server returned; nothing is
										// sorted.
										backup_item.add(itemmap);
									}
								}
								adapter.notifyDataSetChanged();
								if (backup_item.size() > 0) {
									list.setVisibility(View.VISIBLE);
								} else {
									list.setVisibility(View.GONE);
								}
							}
						});
					}

					public void onFail(int code, KPException e, final String msg) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressDlg.dismiss();
								Toast.makeText(RcSetting_JinshanBackup.this,msg,
										Toast.LENGTH_LONG).show();
								// A failed listing shows the server message and closes the screen.
								finish();
							}
						});
					}
				});
	}

	// adapter
	public class OilAdapter extends BaseAdapter {
		private Context mcontext = null;
		private LayoutInflater inflater;

		public OilAdapter(Context context) {
			mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}

		public int getCount() {
			// The row count comes straight from backup_item, so any change to it must be followed
			// by notifyDataSetChanged.
			return backup_item.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows through the Oil_Item holder stored in the view tag, so findViewById
		 * runs only when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
				Oil_Item holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.listbackfile, null);
					holder = new Oil_Item();
					holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
					holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
					holder.deleteImageView = (ImageView)convertView.findViewById(R.id.deleteimage);
					convertView.setTag(holder);
				} else {
					holder = (Oil_Item) convertView.getTag();
				}
				// The delete icon is always hidden; deleting goes through the item menu instead.
				holder.deleteImageView.setVisibility(View.INVISIBLE);
				holder.txt1.setText((String)backup_item.get(position).get("filename"));
				holder.txt3.setText((String)backup_item.get(position).get("filedate"));
				return convertView;
		}
		
	}

	public final class Oil_Item {
		public TextView txt1, txt3;
		public ImageView deleteImageView;
	}
	
	private View.OnClickListener newitemlistener = new View.OnClickListener() {
 		public void onClick(View v) {
			// A tap while a request's progress dialog is up is ignored, so a second upload cannot
			// start over a running one.
			if (progressDlg == null || !progressDlg.isShowing()) {
				backup_Current_DB();
			}
		}
	};
	
	private AdapterView.OnItemClickListener fileitemlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (progressDlg == null || !progressDlg.isShowing()) {
				// The name and position are stored before the menu opens, because restore, delete
				// and send all act on them later.
				filename_selected = (String)backup_item.get(position).get("filename");
				xh_selected=position;
				selected_Dialog();
			}
		}
	};
	
	private void backup_Current_DB() {
    	String yearint=String.format("%04d", Calendar.getInstance().get(Calendar.YEAR));
    	String monthint=String.format("%02d", Calendar.getInstance().get(Calendar.MONTH)+1);
    	String dateint=String.format("%02d", Calendar.getInstance().get(Calendar.DATE));
    	String hourint=String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    	String minuteint=String.format("%02d", Calendar.getInstance().get(Calendar.MINUTE));
    	// Produces a name such as "Rcbak" followed by 12 digits and ".rcf", 22 characters in all.
    	// With minute resolution, two backups in the same minute get the same name.
    	filename_selected=file_head+yearint+monthint+dateint+hourint+minuteint+file_end;
    	File db_file = new File(db_file_path);

        iRequestCode = 1;
        CharSequence strDialogTitle = getResources().getString(R.string.dialog_prompt_title);
        CharSequence strDialogBody = getResources().getString(R.string.dialog_backup_msg);
        progressDlg = ProgressDialog.show(RcSetting_JinshanBackup.this, strDialogTitle, strDialogBody, true);
		// Runs before the upload reads the database file from disk.
		Z02_GetDb.checkpoint();
		// Uploads to the root folder; the result arrives in kpcb with code 1.
		KPManager.getOpenAPI().upload("/"+filename_selected, db_file, kpcb);
    }

	private void restore_Data() {
		// The download goes to a sibling file with a "T" suffix, not over the live database, so a
		// bad or failed download leaves current data untouched.
		File f = new File(db_file_path+"T");
		iRequestCode = 2;
		CharSequence strDialogTitle = getResources().getString(R.string.dialog_prompt_title);
		CharSequence strDialogBody = getResources().getString(R.string.dialog_restore_msg);
		progressDlg = ProgressDialog.show(RcSetting_JinshanBackup.this, strDialogTitle, strDialogBody, true);
		KPManager.getOpenAPI().download("/"+filename_selected, f, false, kpcb);
	}

	private void delete_file() {
		iRequestCode = 3;
		CharSequence strDialogTitle = getResources().getString(R.string.dialog_prompt_title);
		CharSequence strDialogBody = getResources().getString(R.string.dialog_delete_msg);
		progressDlg = ProgressDialog.show(RcSetting_JinshanBackup.this, strDialogTitle, strDialogBody, true);
		KPManager.getOpenAPI().delete("/"+filename_selected, kpcb);
	}
    
    private void sendFile() {
    	// Saves the backup next to the database under its remote name; code 4 in kpcb then
    	// attaches that file to a send intent.
    	File f = new File(new File(db_file_path).getParent(), filename_selected);
    	new File(db_file_path).getParent();
        iRequestCode = 4;
        CharSequence strDialogTitle = getResources().getString(R.string.dialog_prompt_title);
        CharSequence strDialogBody = getResources().getString(R.string.dialog_manu_commit_msg);
        progressDlg = ProgressDialog.show(RcSetting_JinshanBackup.this, strDialogTitle, strDialogBody, true);
		KPManager.getOpenAPI().download("/"+filename_selected, f, false, kpcb);
    }
    
	/**
	 * Copies in 1 KB chunks until read returns 0 or -1. It returns true only after both streams
	 * are flushed and closed, and false on any exception.
	 */
	private boolean copyFile(File from,File to) {
		try {
			InputStream input = new FileInputStream(from);
			OutputStream output = new FileOutputStream(to);
			byte data[] = new byte[1024];
			int length = -1;
			while ((length = input.read(data)) > 0) {
				output.write(data, 0, length);
			}
			output.flush();
			output.close();
			input.close();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
		
    
    private KPCallback kpcb = new KPCallbackAdapter() {
        public void onSuccess(final Object obj) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The dialog is dismissed first on every branch so the listeners accept taps
                    // again.
                    progressDlg.dismiss();
                    if (iRequestCode == 1) {
                    	// upload file ok
                    	HashMap<String, Object> itemmap = new HashMap<String, Object>();
        				itemmap.put("filename", filename_selected);
        				// Takes characters 5–8 as year, 9–10 as month and 11–12 as day. This only
        				// fits names built by backup_Current_DB, which is the only path that
        				// reaches code 1.
        				String filedate=filename_selected.substring(5, 9)+"-"+filename_selected.substring(9, 11)+"-"+filename_selected.substring(11, 13);
        				itemmap.put("filedate", filedate);
        				// The new backup goes in at the top of the list rather than the end.
        				backup_item.add(0, itemmap);
						adapter.notifyDataSetChanged();
						if (backup_item.size() > 0) {
							list.setVisibility(View.VISIBLE);
						} else {
							list.setVisibility(View.GONE);
						}
						Toast.makeText(RcSetting_JinshanBackup.this,
                       			R.string.backup_ok_title, Toast.LENGTH_SHORT).show();
                    } else if (iRequestCode == 2) {
                    	//download backup file ok
                		boolean bValid = false;
                		// First validation of the downloaded "T" file with RcCheckDb.
                		RcCheckDb mNewDb = new RcCheckDb(RcSetting_JinshanBackup.this,db_file_path+"T");
                		try {
                			if (RcCheckDb.open()) {
                				bValid=mNewDb.isValidDatabase();
                				RcCheckDb.close();
                			}
                			File fileT=new File(db_file_path+"T"+"_temp");
                			// If the first check fails, a copy named with "_temp" is checked with
                			// RcCheckDb2. The copy keeps that check from touching the "T" file
                			// that would later be restored.
                			if (!bValid) {
                				if (copyFile(new File(db_file_path+"T"), fileT)) {
		                			RcCheckDb2 mNewDb2 = new RcCheckDb2(RcSetting_JinshanBackup.this,db_file_path+"T"+"_temp");
		                			if (RcCheckDb2.open()) {
		                				bValid=mNewDb2.isValidDatabase();
		                				RcCheckDb2.close();
		                			}
                				}
                			}
                			// Removes the temporary copy and any journal files left beside the
                			// checked files.
                			fileT.delete();
                			new File(db_file_path+"T"+"-journal").delete();
                			new File(db_file_path+"T"+"_temp"+"-journal").delete();
                    		if (bValid) {
								// The live database is closed before its file is overwritten.
								Z02_GetDb.close();
                    			if (copyFile(new File(db_file_path+"T"), new File(db_file_path))) {
                					// Reopens on the restored file and publishes the new helper to
                					// the application so other screens use it.
                					mDb = new Z02_GetDb(RcSetting_JinshanBackup.this);
                					Z02_GetDb.open();
                					Z03_Application.getInstance().mDb = mDb;
                					// Replaces the login record with one stamped with the current
                					// time.
                					mDb.DeleteLogin();
               	                    mDb.InsertLogin(new Object[] { Z01_Common.calendarToString(Calendar.getInstance()),
                                                1, 0 });
                                    Z03_Application.getInstance().strMainCarName = mDb.GetCurrentCar();
                                    // For schema version 44, makes sure at least one driver exists
                                    // by inserting a "none" placeholder.
                                    if (Integer.parseInt(mDb.GetVersion()) == 44) {
                                        if (mDb.GetCountDriver() <= 0) {
                                            mDb.InsertDriver (new Object[] {
                                                    getResources().getString(R.string.txt_none), "", "", "", "" });
                                        }
                                    }
                    				Toast.makeText(RcSetting_JinshanBackup.this,
                                				filename_selected + " "+getResources().getString(R.string.restore_ok_toast), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(RcSetting_JinshanBackup.this,
                                    		filename_selected + " "+getResources().getString(R.string.restore_fail_toast), Toast.LENGTH_LONG).show();
                                }
                    		} else {
                                Toast.makeText(RcSetting_JinshanBackup.this,
                                		filename_selected + " "+getResources().getString(R.string.restore_fail_toast), Toast.LENGTH_LONG).show();
                    		}
                		} catch (Exception ex) {
                		} finally {
							new File(db_file_path + "T").delete();
                		}
                        // Only with flag 1, and when the helper opens, a confirmation leads on to
                        // the main screen and closes this one.
                        if (flag == 1 && Z02_GetDb.open()) {
                            restore_ok=true;
                            new AlertDialog.Builder(RcSetting_JinshanBackup.this).setTitle(R.string.restore_title_ok)
                                    .setMessage(R.string.restore_message_ok)
                                    .setPositiveButton(R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (flag == 1) {
                                                        Intent intent = new Intent();
                                                        intent = intent.setClass(RcSetting_JinshanBackup.this, A01_Main.class);
                                                        startActivity(intent);
                                                    }
                                                    finish();
                                                }
                                            }).show();
                        }
                    }  else if (iRequestCode == 3) {
                    	// Removes the row at the position stored when the item was tapped.
                    	backup_item.remove(xh_selected);
						adapter.notifyDataSetChanged();
						if (backup_item.size() > 0) {
							list.setVisibility(View.VISIBLE);
						} else {
							list.setVisibility(View.GONE);
						}
						Toast.makeText(RcSetting_JinshanBackup.this,
                       			R.string.delete_file_ok_toast, Toast.LENGTH_SHORT).show();
                    }  else if (iRequestCode == 4) {
                    	File f = new File(new File(db_file_path).getParent(), filename_selected);
                		// Builds a share intent with the downloaded backup as an octet-stream
                		// attachment plus a subject and body from resources. If no app can take
                		// it, a toast is shown.
                		Intent intent = new Intent(Intent.ACTION_SEND);
                		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_subject));
                		intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mail_body));
                		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                		intent.setType("application/octet-stream");
                		try {
                			startActivity(intent);
                			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                		} catch (Exception ex) {
                			Toast.makeText(RcSetting_JinshanBackup.this,
                   				R.string.send_fail_massage, Toast.LENGTH_SHORT).show();
                   		}
                		// The local copy is only scheduled for removal when the VM exits, so it
                		// stays on disk while the receiving app reads it.
                		f.deleteOnExit();
                    }
                }
            });
        }

		public void onFail(int code, KPException e, final String msg) {
			runOnUiThread(new Runnable() {
				public void run() {
					progressDlg.dismiss();
					// The server message is shown first, followed by a toast specific to the
					// operation.
					Toast.makeText(RcSetting_JinshanBackup.this, msg, Toast.LENGTH_SHORT).show();
                    if (iRequestCode == 1) {
                    	Toast.makeText(RcSetting_JinshanBackup.this,
                       			R.string.backup_error_message, Toast.LENGTH_LONG).show();
                    } else if (iRequestCode == 2) {
                    	Toast.makeText(RcSetting_JinshanBackup.this,
                       			R.string.restore_fail_toast, Toast.LENGTH_LONG).show();
                    } else if (iRequestCode == 3) {
                     	Toast.makeText(RcSetting_JinshanBackup.this,
               			R.string.delete_file_fail_toast, Toast.LENGTH_LONG).show();
                    } else if (iRequestCode == 4) {
                		Toast.makeText(RcSetting_JinshanBackup.this,
                       			R.string.send_fail_massage1, Toast.LENGTH_LONG).show();
                    }
				}
			});
		}
	};
	protected void selected_Dialog() {
    	new AlertDialog.Builder(this)
    	.setTitle(R.string.select_prompt)
    	.setItems(R.array.backup_items1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
            	// Positions in backup_items1 map to restore (0), delete (1) and send (2).
            	switch (which) {
            	case 0:
					// A restore is refused while any drive log is still running.
					if (mDb.GetCountRunDriveLog() > 0) {
                        Toast.makeText(RcSetting_JinshanBackup.this,
                        		R.string.prompt_driverlog_running, Toast.LENGTH_LONG).show();
                    } else {
                    	restore_confirm_dialog();
                    }
            		break;
            	case 1:
                	delete_confirm_dialog();
            		break;
            	case 2:
                    sendFile();
            		break;
            	}
			}
    	})
    	.setNegativeButton(R.string.cancel,
    			new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
            			dialog.dismiss();
            		}
    	})
    	.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    boolean bValue=false;
	
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		// After a restore, Back returns result 99 to the caller instead of the default result.
		if(restore_ok) {
			setResult(99);
			finish();
		} else bValue = super.onKeyDown(keyCode, event);
		}
		else bValue = super.onKeyDown(keyCode, event);
	return bValue;
    }
	
	private void logout_confirm_dialog() {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_prompt_title)
                .setMessage(R.string.dialog_logout_msg)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // remove kuaipan token and secret from preference;
                            	SharedPreferences setting = getSharedPreferences("Running Cars",0);
                            	// Overwrites the stored token and secret with "non" and commits
                            	// synchronously before the screen closes.
                            	setting.edit()
                                	.putString("OAUTH_TOKEN_JINSHAN", "non")
                                	.putString("OAUTH_SECRET_JINSHAN", "non")
                                	.commit();
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void restore_confirm_dialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.restore_title)
                .setMessage(R.string.restore_message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	// Starts the restore before dismissing; the progress dialog it
                            	// shows then blocks further taps.
                            	restore_Data();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void delete_confirm_dialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	// Starts the remote delete; the button press dismisses the dialog
                            	// by itself.
                            	delete_file();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }
	
}
