package com.evrotec.floatwindow;

parcelable ResponseVO;
