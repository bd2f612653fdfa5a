package com.elsalix.videoeditor;
