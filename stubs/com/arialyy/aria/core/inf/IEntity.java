package com.arialyy.aria.core.inf;

/** Part of the small working replacement for the Aria downloader (written from its callers): the task states, Aria's numbers. */
public interface IEntity {
    int STATE_OTHER = -1;
    int STATE_FAIL = 0;
    int STATE_COMPLETE = 1;
    int STATE_STOP = 2;
    int STATE_WAIT = 3;
    int STATE_RUNNING = 4;
    int STATE_PRE = 5;
    int STATE_POST_PRE = 6;
    int STATE_CANCEL = 7;
}
