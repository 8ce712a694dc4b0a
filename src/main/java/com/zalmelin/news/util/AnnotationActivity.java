/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.zalmelin.news.util;

public class AnnotationActivity {
}
