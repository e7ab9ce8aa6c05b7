/*
 * Offers startJob and clear with empty bodies, so calling either has no effect.
 */
package com.acme.travelbox.controller;

public class ConsultationListController {

    public void startJob() {

    }

    public void clear() {

    }
}
