package com.zalvelin.apiandmodels.model;

public class PhoneVideoConsultationDeclineModel {
}
