/*
 * Starts the app: on creation the activity calls the base onCreate, then hands its whole content
 * to the HopeBibleApp composable.
 */
package com.torredor.hopeneverdiesbible

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { HopeBibleApp() }
    }
}
