/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.talterio.timetablev4.view;

class EmptyHolder {}
