package com.evrotec.floatwindow;

parcelable MediaArgu;
