/*
 * Declares an empty package-private class with no members.
 */
package koo.chatwhats.android.adapter;

class PlaceholderAdapter {}
