/*
 * Displays one item passed in the intent extras: title, pubdate, description and link each fill
 * one of four text views, under a header whose back button closes the screen.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BlogDetail extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	//***取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
        setContentView(R.layout.blogdetail);  
		//获取控件
        LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
    	LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
    	TextView brower_title=(TextView) findViewById(R.id.txt_center);
		llLeft.setVisibility(View.VISIBLE);
		// The right header area is hidden, which matches the empty Right_Title handler.
		llRight.setVisibility(View.INVISIBLE);
		brower_title.setText(R.string.txt_518);
        
       
        //***取得上一个Date传来的数据
		Intent intent=this.getIntent();
		Bundle bundle=intent.getExtras();
		TextView tvTxt1=(TextView)findViewById(R.id.txt1);
		TextView tvTxt2=(TextView)findViewById(R.id.txt2);
		TextView tvTxt3=(TextView)findViewById(R.id.txt3);
		TextView tvTxt4=(TextView)findViewById(R.id.txt4);
		// Every extra is read with getString, so a missing key shows as empty text.
		tvTxt1.setText(bundle.getString("title"));
		tvTxt2.setText(bundle.getString("pubdate"));
		tvTxt3.setText(bundle.getString("description"));
		tvTxt4.setText(bundle.getString("link"));
    }
    
    public void Left_Title(View view) {
		finish();
	}
    
	/**
	 * Left empty, like Center_Title, so taps on the header's right and center do nothing.
	 */
	public void Right_Title(View view) {
		
	}
	
	public void Center_Title(View view){
		
	}
}
