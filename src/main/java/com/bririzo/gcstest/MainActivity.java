package com.bririzo.gcstest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

public class MainActivity extends Activity {

	private Button gumb1, gumb2, gumb3, gumbreset, gumbexit, gumbsave,	kateri, gumbloop;
	private int visina_text, visina_text2, visina_text3; 
	private TextView izpis1, izpis2, izpis3;
	private ImageView	pediatric_icon;
	private int	gcsscore = 0, eyes = 0, speech = 0, motor = 0; 
	private boolean intubated = false, eyes_closed = false, adult = true, firststart=true, loop=false;
	
	private GestureDetectorCompat mDetectorEyes, mDetectorSpeech, mDetectorMotor; 
	private savedGCS dbGCS;
	private SharedPreferences preferenca;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		preferenca=getPreferences(Activity.MODE_PRIVATE);
		// The adult or pediatric choice survives restarts and defaults to adult.
		adult=preferenca.getBoolean("adultshared", true); 
		
		gumb1 = findViewById(R.id.button1);
		gumb2 = findViewById(R.id.button2);
		gumb3 = findViewById(R.id.button3);
		gumbreset = findViewById(R.id.button4);
		gumbsave = findViewById(R.id.button5);
		gumbexit = findViewById(R.id.button7);
		gumbloop = findViewById(R.id.goLoop);
		izpis3 = findViewById(R.id.mainLine);
		izpis1 = findViewById(R.id.EVMscore);
		izpis2 = findViewById(R.id.GCSscore);
		pediatric_icon = findViewById(R.id.imageViewPedIcon);
		
		if(adult) pediatric_icon.setVisibility(View.GONE);
		else pediatric_icon.setVisibility(View.VISIBLE);
		
		firststart=true;
		
    	dbGCS = new savedGCS(this); //odpre bazo ali jo ustvari 
    	izpisRezultata();

        
		//gumb for eyes
		mDetectorEyes = new GestureDetectorCompat(this,new MyGestureListener());
    	gumb1.setOnTouchListener(new View.OnTouchListener() { 
    	public boolean onTouch(View v, MotionEvent ev) 
        {
    		// kateri is set before the event is passed on, because all three detectors use the
    		// same listener class, which reads kateri to know which button was touched.
    		kateri=gumb1;
    		mDetectorEyes.onTouchEvent(ev);
    		// Consuming every event, including the down event, lets the detector see the whole
    		// gesture. Otherwise the later events of a fling would not reach this view.
    		return true;
    	}
    	});
		
		//gumb for speech
		mDetectorSpeech = new GestureDetectorCompat(this,new MyGestureListener());
    	gumb2.setOnTouchListener(new View.OnTouchListener() { 
    	public boolean onTouch(View v, MotionEvent ev) 
        {
    		kateri=gumb2;
    		mDetectorSpeech.onTouchEvent(ev);
    		return true;
    	}
    	});
    	
		//gumb for motor 

		mDetectorMotor = new GestureDetectorCompat(this,new MyGestureListener());
    	gumb3.setOnTouchListener(new View.OnTouchListener() { 
    	public boolean onTouch(View v, MotionEvent ev) 
        {
    		kateri=gumb3;
    		mDetectorMotor.onTouchEvent(ev);
    		return true;
    	}
    	});	
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.aboutGCS){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// Button heights are known only after layout, so the sizes are derived on the first focus
		// and never again. For a 240 px button: instructions 30 px, total 160 px, breakdown 26 px,
		// button text 48 px.
		if(firststart){
			visina_text2 = gumb1.getHeight()/6; //različna textfont size glede na višino gumba
			visina_text = gumb1.getHeight()/8;	
			visina_text3 = gumb1.getHeight()/5 ;	
			izpis3.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_text);
			izpis2.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_text2*4);
			izpis1.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_text-4);
			gumb1.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_text3);
			gumb2.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_text3);
			gumb3.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_text3);
			firststart=false;
		}
	}	
	
	
	public void activity_eyes_start (View view){ //z gumba gremo na novo aktivnost - odpremo lestvico za odziv oči 	
		
    	Intent ekranE = new Intent(this, EyesActivity.class);
    	startActivityForResult(ekranE,1); //konkretna aktivnost a idxekrana		
	}
	
	public void activity_speech_start (View view){ //z gumba gremo na novo aktivnost - odpremo lestvico za govor 	
		 		
		Intent ekranS = new Intent(this, SpeechActivity.class);
    	startActivityForResult(ekranS,2); //konkretna aktivnost a idx ekrana		
	}
	
	public void activity_motor_start (View view){ //z gumba gremo na novo aktivnost - odpremo lestvico za odziv gibanja 	
		 		
		Intent ekranM = new Intent(this, MotorActivity.class);
    	startActivityForResult(ekranM,3); //konkretna aktivnost a idx ekrana		
	}	
	
	public void resetAll(View view){		
		
		// All zeros is the state izpisRezultata treats as nothing scored, so the instructions and
		// default icons come back.
		gcsscore = 0; eyes = 0; speech = 0; motor = 0; //vse seštevke postavimo na prvo vrednost, ki je tudi minimalna
		intubated = false; eyes_closed = false;
		gumbsave.setVisibility(View.GONE); //gumb save / reset / exit ni viden, če nič še ne naredimo / če ne naredimo resetiranja
		gumbreset.setVisibility(View.GONE);
		gumbexit.setVisibility(View.VISIBLE);
		gumbloop.setVisibility(View.VISIBLE);
		//resetiramo tudi label-je na startno pozicijo
		izpisRezultata();
	}
	
	public void izpisRezultata () { //funkcija ki glede na vrednosti sestavi izpis in ustrezno nastavi izpise
		
		// The total is shown only when all three parts are above 0. If some but not all are set,
		// neither branch runs and the previous texts stay.
		gcsscore = motor + speech + eyes;
		if (gcsscore == 0 && eyes == 0 && speech == 0 && motor == 0){ //tudi če takoj izpisemo rezultate brez kakršnegakoli klika na gumbe 
			izpis1.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_text-4);
			izpis3.setText(R.string.instruct1);
			izpis1.setText(R.string.instruct2);
			izpis2.setText(null);
			gumb1.setText(R.string.eyes);
			gumb2.setText(R.string.speech);
			gumb3.setText(R.string.motor);
			gumb1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oci,0,0,0);
			gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talk,0,0,0);
			gumb3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.roka,0,0,0);
		}
		if (motor>0 && speech>0 && eyes>0) {				
			String builderstring;
			// With a 120 px button, visina_text2 is 20, so this size is 20*4/3 = 26 px.
			izpis1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.ceil(visina_text2*4/3));
			String obe = getResources().getString(R.string.rezultat1);
			String okulirano = getResources().getString(R.string.rezultat1e);
			String intubirano = getResources().getString(R.string.rezultat1t);
			String okin = getResources().getString(R.string.rezultat1te);
			// Template precedence is intubated plus eyes closed first, then eyes closed, then
			// intubated, then the plain one. Every template receives eyes, speech and motor in
			// that order.
			if(intubated) builderstring = intubirano; 
			else builderstring=obe;
			if(eyes_closed) builderstring = okulirano; 
			if (intubated && eyes_closed) builderstring = okin; 
			izpis1.setText(String.format(builderstring,eyes,speech, motor)); 

			izpis2.setText(Integer.toString(gcsscore)); //izpis rezultata normalne lestvice
			if(adult==false) {
				izpis3.setText(R.string.rezultat2p); //pišemo, da gre za pediatrično lestvico
			}
			else {
				izpis3.setText(R.string.rezultat2);	
			}
			gumbsave.setVisibility(View.VISIBLE); //gumb save postane viden
			gumbexit.setVisibility(View.GONE); //gumb exit postane neviden
		}
		
	//glede na oznako glede lestvice založimo izgled	
		if(adult==true){		
			pediatric_icon.setVisibility(View.GONE);
		}
		if(adult==false){		
			pediatric_icon.setVisibility(View.VISIBLE);
		}

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	//tu skratka razberemo katera aktivnost je zaključena in vrnemo 
	//v glavno aktivnost, da sestavimo "EVM.. lestvico"
		 
		if (requestCode == 1) { //klik z oči 
    		if (resultCode == RESULT_OK) { //če smo z gumba ok vrnili iz Intent (RESULT_OK je enako kot -1)
    			// A missing extra falls back to 1, the lowest score. Any value other than 1 to 4
    			// or 8 leaves eyes unchanged.
    			int result_eyes = data.getIntExtra("result", 1);
				// Value 8 means eyes closed. It scores 1 and sets the flag that selects the
				// eyes-closed result template.
				if (result_eyes==8) {
					gumb1.setText(R.string.eyesclosed1);
					gumb1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.e1,0,0,0);
					eyes=1; eyes_closed=true;
				}		
				else{
						eyes_closed=false;
				}
				if(result_eyes==4) {
					gumb1.setText(R.string.eyes4);
					gumb1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.e4,0,0,0);
					eyes=4; 
				}
				if (result_eyes==3) {
					gumb1.setText(R.string.eyes3);
					gumb1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.e3,0,0,0);
					eyes=3; 
				}
				if (result_eyes==2) {
					gumb1.setText(R.string.eyes2);
					gumb1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.e2,0,0,0);
					eyes=2; 
				}
				if (result_eyes==1) {
					gumb1.setText(R.string.eyes1);
					gumb1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.e1,0,0,0);
					eyes=1; 
				}		
			}
    		// In loop mode the next scale opens even when this screen returned without a result.
    		if(loop) activity_speech_start(gumb2);
    	}
		
		if (requestCode == 2) { //klik na govor
    		if (resultCode == RESULT_OK) { //če smo z gumba ok vrnili iz Intent (RESULT_OK je enako kot -1)
    			int result_speech = data.getIntExtra("result", 1); 
				// The scale chosen on the speech screen overrides the stored adult flag, which
				// onPause then saves.
				boolean trenutni_gcs = data.getBooleanExtra("odrasel", true); //kateri GCS je bil uporabljen - dobimo boolean
				// Value 9 means intubated. It scores 1 and sets the flag that selects the
				// intubated template.
				if (result_speech==9) {
					gumb2.setText(R.string.intubated);
					gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v1,0,0,0);
					speech=1; intubated=true;
				}
				else intubated=false; 
				if(trenutni_gcs==true){ //če je vrednost true gre za GCS za odrasle		
					adult=true; //kateri GCS je trenutno uporabljen
					if(result_speech==5) {
						gumb2.setText(R.string.speech5);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v5,0,0,0);
						speech=5; 
					}
					if(result_speech==4){
						gumb2.setText(R.string.speech4);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4,0,0,0);
						speech=4;  
					}
					if (result_speech==3) {
						gumb2.setText(R.string.speech3);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v3,0,0,0);
						speech=3; 
					}
					if (result_speech==2) {
						gumb2.setText(R.string.speech2);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v2,0,0,0);
						speech=2;
					}
					if (result_speech==1) {
						gumb2.setText(R.string.speech1);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v1,0,0,0);
						speech=1;
					}
				}
				if (trenutni_gcs==false){ //pedijatrični GCS
					adult = false;
					if(result_speech==5) {
						gumb2.setText(R.string.speech5b);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v5,0,0,0);
						speech=5; 
					}
					if(result_speech==4) {
						gumb2.setText(R.string.speech4b);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4,0,0,0);
						speech=4; 
					}
					if (result_speech==3) {
						gumb2.setText(R.string.speech3b);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v3,0,0,0);
						speech=3; 
					}
					if (result_speech==2) {
						gumb2.setText(R.string.speech2b);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v2,0,0,0);
						speech=2; 
					}
					if (result_speech==1) {
						gumb2.setText(R.string.speech1b);
						gumb2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v1,0,0,0);
						speech=1; 
					}	
				}
			}
    		if(loop) activity_motor_start(gumb3);
    	}
		
		if (requestCode == 3) { //klik na motoriko
    		if (resultCode == RESULT_OK) { //če smo z gumba ok vrnili iz Intent (RESULT_OK je enako kot -1)
    			int result_motor = data.getIntExtra("result", 1);
				if(result_motor==6) {
					gumb3.setText(R.string.motor6);
					gumb3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m6,0,0,0);
					motor=6;
				}		
				if (result_motor==5) {
					gumb3.setText(R.string.motor5);
					gumb3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m5,0,0,0);
					motor=5; 
				}
				if (result_motor==4) {
					gumb3.setText(R.string.motor4);
					gumb3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m4,0,0,0);
					motor=4; 
				}
				if (result_motor==3) {
					gumb3.setText(R.string.motor3);
					gumb3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m3,0,0,0);
					motor=3; 
				}
				if (result_motor==2) {
					gumb3.setText(R.string.motor2);
					gumb3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m2,0,0,0);
					motor=2; 
				}
				if (result_motor==1) {
					gumb3.setText(R.string.motor1);
					gumb3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m1,0,0,0);
					motor=1;
				}		
			}
    		// Motor is the last step, so the loop ends here.
    		if(loop) loop=false;
    	}
    	
		izpisRezultata();

		// This runs after any return, including a cancelled one. Once any scale screen has closed,
		// the loop button stays hidden until resetAll.
		gumbreset.setVisibility(View.VISIBLE); //vrnemo pogled gumba reset če smo ga morda prej skrili
		gumbloop.setVisibility(View.GONE); //skrijemo gumb za dolgo zanko, saj smo nekatere stvari že izmerili, vnos v loop ne bi bil smiseln...
	} //konec funkcije onActivityResult

	//	-----------------------SHRANI TRENUTNI REZULTAT  V BAZO -------------------------
	public void saveGCS(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    
	    builder.setIcon(R.drawable.savedg);
	    builder.setTitle(R.string.saveDialog);
	    // Get the layout inflater
	    View vnos = getLayoutInflater().inflate(R.layout.save_dialog, findViewById(R.id.RelativeLayout1));
	    builder.setView(vnos);
	    final ComboBox name_combo = vnos.findViewById(R.id.my_combo);
	    final Cursor allNames = dbGCS.getAllNames();
	    name_combo.setSuggestionSource(allNames,"name");
	    
	    builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {  // To je funkcija za shranjevanje ! 
	               public void onClick(DialogInterface dialog, int id) {
	            	   // USER je kliknil 'SAVE' ... zbere vse podatke in shrani v bazo
	            		   String builderstring; 
	            			String obe = getResources().getString(R.string.save_rezultat1);
	            			String okulirano = getResources().getString(R.string.save_rezultat1e);
	            			String intubirano = getResources().getString(R.string.save_rezultat1t);
	            			String okin = getResources().getString(R.string.save_rezultat1te);
	            			if(intubated) builderstring = intubirano; 
	            			else builderstring=obe;
	            			if(eyes_closed) builderstring = okulirano; 
	            			if (intubated && eyes_closed) builderstring = okin; 
	            	   
	            	   String opis = getResources().getString(R.string.defaultSaveName);  // če uporabnik pusti prazno polje pri vnosu imena rezultata je to privzeto ime
	            	   // An empty or null name falls back to the default save name.
	            	   if (name_combo.getText() != null && !name_combo.getText().equals("")) {
	    					opis = name_combo.getText();
	    			   }

	   	
	            		   // The saved text follows the same template rules as the on-screen
	            		   // breakdown, and the saved total is gcsscore as last computed by
	            		   // izpisRezultata.
	            		   dbGCS.addGCS(opis, String.format(builderstring, eyes,speech, motor), gcsscore);	 // skrbi za shranjevanje v bazo
	            		   gumbsave.setVisibility(View.GONE); //ta gumb po save ni več viden
	            		   gumbexit.setVisibility(View.VISIBLE);
	            		   
	            		   Toast.makeText(getApplicationContext(),getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
	            	 }
	           });
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                   dialog.cancel();  // preprosto odkljukaš, zapri to stvar in ignoriraj tako da ne shraniš nič
	               }
	           });      
	    // The suggestion cursor is closed however the dialog goes away: save, cancel, back or a touch outside it.
	    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
	               public void onDismiss(DialogInterface dialog) {
	            	   allNames.close();
	               }
	           });
	    builder.create();
	    builder.show();
	}

	public void listGCS(View view){
		Intent ekranL = new Intent(this, listGCSActivity.class);
    	startActivity(ekranL);
		overridePendingTransition(R.xml.enter_from_right, R.xml.exit_out_left);
	}
		
	public void activity_about_start (View view){ //klik na gumb qmark
		Intent ekranI = new Intent(this, aboutActivity.class); 
    	startActivity(ekranI);
		overridePendingTransition(R.xml.enter_from_left, R.xml.exit_out_right);
		  		
	}
	
	/**
	 * Loop mode opens eyes, then speech, then motor. Each screen is started from the previous
	 * one's result in onActivityResult.
	 */
	public void startLoop(View view){ 
		loop=true;
		activity_eyes_start(gumb1); //prestavi nas na prvi mali ekran
	}
	
	/**
	 * A swipe lowers a score by one step. The floor is 1, and an unset score (0) wraps to the top
	 * of its scale: eyes 0 becomes 4, while eyes 1 stays 1.
	 */
	public void turnNextDown(View view){
		Intent intent = new Intent();
		int qvalue=0;
			
		switch(view.getId()){
		case R.id.button1:
			if(eyes>1) eyes=eyes-1;
			if(eyes==0) eyes=4;
			intent.putExtra("result", eyes); 
			qvalue=1;
			break;
		case R.id.button2:
			if(speech>1) speech=speech-1;
			if(speech==0) speech=5;
			intent.putExtra("result", speech);
			qvalue=2;
			break;
		case R.id.button3:
			if(motor>1) motor=motor-1; 
			if(motor==0) motor=6;
			intent.putExtra("result", motor);
			qvalue=3;
			break;
		}
		intent.putExtra("odrasel", adult);
		// The synthetic result goes through the same path as a returning scale screen, so request
		// codes 1, 2 and 3 here must match the ones used in the three start methods.
		onActivityResult(qvalue, RESULT_OK, intent);
	}
	
	/**
	 * A swipe raises a score by one step, up to the scale maximum. An unset score (0) becomes 1.
	 */
	public void turnNextUp(View view){
		Intent intent = new Intent();
		int qvalue=0;
		switch(view.getId()){
		case R.id.button1:
			if(eyes<4) eyes=eyes+1;
			intent.putExtra("result", eyes);
			qvalue=1;
			break;
		case R.id.button2:
			if(speech<5) speech=speech+1;
			intent.putExtra("result", speech);
			qvalue=2;
			break;
		case R.id.button3:
			if(motor<6) motor=motor+1;
			intent.putExtra("result", motor);
			qvalue=3;
			break;
		}
		intent.putExtra("odrasel", adult);
		onActivityResult(qvalue, RESULT_OK, intent);
	}
	
	/**
	 * There is one instance per button detector. The button it acts on comes from kateri, not from
	 * the event.
	 */
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener { // definiramo svoje metode za zaznavo gibov na zaslonu
	    
	    @Override
	    public boolean onSingleTapConfirmed(MotionEvent event) {// ob enem kliku, torej pravzaprav ko premaknemo prst z ekrana
	      // dej odpri ekran
	    	   	if(gumb1.equals(kateri)) {
	    	   		activity_eyes_start(gumb1);
	    	   	}	
	    	   	if(gumb2.equals(kateri)) {
	    	   		activity_speech_start(gumb2);
	    	   	}
	    	   	if(gumb3.equals(kateri)) {
	    	   		activity_motor_start(gumb3);
	    	   	}
	    	   	return true;
	    }
	    
	    @Override
	    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
	      // poteg v desno zniža, poteg v levo zviša vrednost
	      if ((event1.getX()<event2.getX())){
	    	  turnNextDown(kateri);
	      }
	      if ((event1.getX()>event2.getX())){
	    	  turnNextUp(kateri);
	      }
	      if ((event1.getY()>event2.getY())){
	      }
	      if ((event1.getY()<event2.getY())){
	      }
	      	 	      
	      return true;
	    }
	  }

	@Override public void onPause() { 
	    super.onPause(); //uporabimo preference ki jih zapišemo v izvozni datoteki in kadarkoli jih lahko uporabimo
	    SharedPreferences.Editor editor=preferenca.edit();   //v bistvu gre za nekakšno bazo
	    editor.putBoolean("adultshared", adult);
	    // commit writes synchronously, so the scale choice is stored before the activity can be
	    // killed.
	    editor.commit(); //da potrdimo da smo vpisali zadnjo spremembo - nujno!
	}
	

}
