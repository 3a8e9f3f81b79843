/*
 * Lists three kinds of user activity: saved, highlight and note.
 */
package com.torredor.hopeneverdiesbible.data

enum class ActivityType { SAVED, HIGHLIGHT, NOTE }
