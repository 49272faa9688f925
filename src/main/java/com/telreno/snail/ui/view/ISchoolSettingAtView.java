/*
 * Empty view interface with nothing for implementers to provide.
 */
package com.telreno.snail.ui.view;

public interface ISchoolSettingAtView {
}
