package evratec.utility;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import evratec.speechtophonelite.MainActivity;
import evratec.speechtophonelite.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

/*
 * Lets the user choose a background color and stores it in the settings
 */

public class ColorPickerActivity extends Activity implements ColorPicker.OnColorChangedListener {

	private ColorPicker picker;
	private Datasource ds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker);
		ds = new Datasource(getApplicationContext());
		
		picker = (ColorPicker) findViewById(R.id.picker);
		SVBar svBar = (SVBar) findViewById(R.id.svbar);
		
		//Saving the chosen color and closing the picker
		Button set_color = (Button) findViewById(R.id.set_color);
		set_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Setting the selected color as the color of Background
				ds.updateData("BACKGROUNDCOLOR", picker.getColor());
				
				// Marks that a user-chosen color has been stored.
				ds.updateData("BACKGROUNDCOLORSET", true); //setting the background color flag
				
				ColorPickerActivity.this.finish();
			}	
		});

		// The stored color is applied before the listener is attached, so this initial value does
		// not reach MainActivity as a change.
		picker.setColor(ds.getDataInt("BACKGROUNDCOLOR"));
		picker.addSVBar(svBar);
		picker.setOnColorChangedListener(this);
	}

	@Override
	public void onColorChanged(int color) {
		// Live preview only: every drag recolors MainActivity, but the color is saved only when
		// the Set button is pressed.
		MainActivity.setBackgroundColor(picker.getColor());
	}
}
