/*
 * Shows the section_activity layout and nothing more; it holds no state or handlers.
 */
package com.vallelia.NewsReader;

import android.app.Activity;
import android.os.Bundle;

public class Section extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.section_activity);
    }
}
