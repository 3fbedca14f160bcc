/*
 * Activity that only shows the activity_dialog layout, with no behaviour of its own.
 */
package com.zalredor

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class DialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView( R.layout.activity_dialog)
    }
}
