package com.ralmedex.chahotvest.request

class EmailRegisterRequest
