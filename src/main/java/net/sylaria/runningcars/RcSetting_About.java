/*
 * An about screen showing a title and a version line taken from string resources; its left title
 * button simply closes it.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RcSetting_About extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcsetting_about);

		LinearLayout ll_left=(LinearLayout) findViewById(R.id.left);
		LinearLayout ll_right=(LinearLayout) findViewById(R.id.right);
		ll_left.setVisibility(View.VISIBLE);
		ll_right.setVisibility(View.INVISIBLE);
		TextView tv_center=(TextView) findViewById(R.id.txt_center);
		tv_center.setText(R.string.txt_511);
		
		TextView txt1=(TextView) findViewById(R.id.txt1);

		String version_string= this.getResources().getString(R.string.versionstring);
		String version_name= this.getResources().getString(R.string.versionname);
		
		// Blank lines pad the version string and version name above and below.
		String msg1="\n"
				+version_string+" "+version_name+"\n\n";
		txt1.setText(msg1);
	}

	public void Left_Title(View v){
		finish();
	}
	public void Center_Title(View v){
	}
	public void Right_Title(View v){
	}
	
	/**
	 * onResume and onPause only call through to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
}
