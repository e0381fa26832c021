package com.evrovex.diary.bean;

import java.io.Serializable;

/**
 * The filter chosen for a video; VideoParam keeps it with the other settings of the edit.
 */
public class Filterparam implements Serializable {
}
