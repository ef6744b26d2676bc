package com.example.jiayouzhan.ui.bean;

/**
 * A filter choice of the station search (BianJieJiaYouActivity keeps a list of them). No member of
 * it is read yet.
 */
public class FiltrateBean {
}
